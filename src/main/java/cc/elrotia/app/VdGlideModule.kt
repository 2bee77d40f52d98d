/*
 * Registers the app-wide Glide module, which overrides nothing, so Glide's defaults apply.
 */
package cc.elrotia.app

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class VdGlideModule:AppGlideModule() {
}
