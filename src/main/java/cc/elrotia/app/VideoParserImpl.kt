/*
 * An empty class with no state and no methods.
 */
package cc.elrotia.app

class VideoParserImpl {

}
