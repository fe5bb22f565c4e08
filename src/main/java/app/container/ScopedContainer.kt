/*
 * A Container that also carries a GlobalWork handle named scope.
 */
package app.container

import app.work.GlobalWork

interface ScopedContainer : Container {
	val scope: GlobalWork
}
