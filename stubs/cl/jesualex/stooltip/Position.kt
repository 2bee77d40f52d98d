// Replacement for the STooltip library (not served; README.md, "Stand-ins"): the side of the
// anchor view that a tooltip is shown on.
package cl.jesualex.stooltip

enum class Position {
    TOP,
    BOTTOM,
    START,
    END,
}
