/*
 * Holds the two contact endpoint addresses, each built once from ServiceHost.DigitalServices.label
 * followed by a fixed path.
 */
package app.contacts.api

import app.endpoint.ServiceHost

val customerGetUrl = "${ServiceHost.DigitalServices.label}/ftgw/dp/rwcf-cm-contacts/v4/customers/contacts/get"
val contactsUrl = "${ServiceHost.DigitalServices.label}/ftgw/dp/rwcf-cm-contacts/v4/customers/contacts"
