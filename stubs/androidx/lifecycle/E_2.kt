// Stand-in for AndroidX Lifecycle's value holder under its shortened name; no served package has it.
package androidx.lifecycle

class E_2<T>
