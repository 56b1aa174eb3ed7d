// Stand-in for Firebase Performance's Timer: only the AAR is served.
package com.google.firebase.perf.util

class Timer
