/*
 * Describes one ad source to load; its string form leaves out the unitId.
 */
package cc.elrotia.app.advertisement.loader

data class AdData(val type: AdManager.AdType, val placementId: String, val unitId: String) {
    override fun toString(): String {
        return "type: $type, placementId: $placementId"
    }
}
