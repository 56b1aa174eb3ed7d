package transport

/** Where performance metrics are sent. */
class TransportHub
