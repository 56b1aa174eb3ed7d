/*
 * Holds one SessionOpener; the tests check its stopped flag after a failed open.
 */
package openers

import capture.SessionOpener

class OpenerRef(val opener: SessionOpener)
