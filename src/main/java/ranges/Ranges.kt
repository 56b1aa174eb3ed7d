package ranges

import android.hardware.camera2.params.DynamicRangeProfiles
import app.bridge.DelegatingAdapter

class ProfilesWrapper(val profiles: DynamicRangeProfiles)

/** The ranges of a camera that reports no profiles: standard range only. */
class DefaultRanges private constructor() {
    companion object {
        @JvmField
        val INSTANCE = DelegatingAdapter(DefaultRanges(), 22)
    }
}
