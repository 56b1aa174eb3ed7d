package rpc

/** The headers of a request. */
class Headers

/** A remote method, named by its full name such as "Svc/Call". */
class MethodDescriptor(val fullName: String)
