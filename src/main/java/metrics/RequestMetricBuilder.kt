package metrics

import transport.TransportHub

/** Builds a network request's metric, sent through the hub. */
class RequestMetricBuilder(private val transportHub: TransportHub)
