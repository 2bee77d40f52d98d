/*
 * Handles VIEW intents for shared files by turning the intent's URI into a filesystem path. It
 * passes that path to MainActivity in the extra key_share_file_path and then finishes. getRealPath
 * does the conversion, and when it returns an empty string a fixed placeholder text is sent in its
 * place, so MainActivity gets a non-empty value whenever a URI arrives.
 */
package cc.elrotia.app

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import cc.elrotia.R
import cc.elrotia.app.util.toast
import timber.log.Timber

class ShareRouterActivity:Hilt_ShareRouterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For any other action nothing runs and finish is not called.
        if(intent.action==Intent.ACTION_VIEW){
            val data = intent.data
            Timber.d("Extras uri:$data")
            // A missing URI only shows a toast and returns before finish.
            if(data==null){
                toast(this,R.string.type_of_file_not_supported)
                return
            }
            var canonicalPath = getRealPath(data)
            if(canonicalPath.isEmpty()){
                canonicalPath="File not support"
            }
            Timber.d("filePath:$canonicalPath")
            startActivity(Intent(this,MainActivity::class.java).apply {
                putExtra("key_share_file_path",canonicalPath)
            })
            finish()
        }
    }


    private fun getRealPath(uri: Uri): String {
        var realPath = ""
        if (uri.toString().startsWith("file:///")) {
            realPath = Uri.decode(uri.encodedPath)
        } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {//content
            val encodedPath = uri.encodedPath
            // A path under root/storage already points at the file; decode it and strip the "/root" prefix
            if (encodedPath == null || encodedPath.indexOf("root/storage") != -1) {
                if (encodedPath != null) {
                    realPath = Uri.decode(encodedPath.replace("/root", ""))
                }
            } else {
                // Any other content URI is resolved by asking the provider for the DATA column of
                // the first row. A null cursor, an empty result or any exception leaves realPath
                // empty, and the cursor is closed in every case.
                var cursor: Cursor? = null
                try {
                    cursor = contentResolver.query(
                        uri,
                        arrayOf(MediaStore.MediaColumns.DATA),
                        null,
                        null,
                        null
                    )
                    if (cursor != null && cursor.moveToFirst()) {
                        val index: Int =
                            cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA   )
                        realPath = cursor.getString(index)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor?.close()
                }
            }
        }
        // Schemes other than file and content return the empty string.
        return realPath
    }



}
