/*
 * Inbox UI handler type; it adds nothing beyond SdkModuleProvider.
 */
package inbox

import sdk.core.SdkModuleProvider

internal interface InboxUiHandler : SdkModuleProvider
