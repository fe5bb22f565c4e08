package app.container

fun createContainer(errorLogger: ((Throwable) -> Unit)? = null): Container =
	MapContainer(errorLogger)

fun <F> Container.getOrElse(
	key: ContainerKey<F>,
	onFailed: (Throwable?) -> F,
): F {
	// onFailed receives the failure, if any; a missing key or null value gives null.
	var error: Throwable? = null
	return getOrLog(key) { error = it } ?: onFailed(error)
}
