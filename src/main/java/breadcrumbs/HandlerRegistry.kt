/*
 * Registers a BreadcrumbHandler; in the tests, events sent after registration reach its core's
 * log.
 */
package breadcrumbs

import reporting.BreadcrumbHandler

interface HandlerRegistry {
    fun registerHandler(breadcrumbHandler: BreadcrumbHandler)
}
