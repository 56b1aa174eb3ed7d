// Stand-in for Firebase Performance's timer under its shortened name: only the AAR is served.
package com.google.firebase.perf.util

class p_2
