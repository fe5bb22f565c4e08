package com.solberia.network

/**
 * State for the network feature; it holds no data.
 */
class NetworkState
