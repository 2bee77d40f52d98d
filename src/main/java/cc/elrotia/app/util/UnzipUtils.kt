/*
 * Extracts each entry of a zip archive into outputDir. Directory entries become folders, and file
 * entries are copied through a 4 KB buffer. Before any entry is written, its canonical path is
 * checked against the output folder, and an entry that resolves outside it stops the extraction.
 */
@file:JvmName("UnzipUtils")

package cc.elrotia.app.util

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

@Throws(IOException::class)
fun unzip(zipFile: File, outputDir: String) {
    var outputFolder: File? = File(outputDir)
    if (!outputFolder!!.exists()) {
        outputFolder.mkdir()
    }
    ZipFile(zipFile).size()
    // The canonical form resolves parts such as "..", so the later check compares resolved
    // locations.
    val basePath = File(outputDir + File.separator).canonicalPath
    ZipFile(zipFile).use {
        it.entries().iterator().forEach { entry ->
            val filePath = outputDir + File.separator + entry.name
            // An entry named ../x resolves above basePath and throws IOException; entries already
            // extracted stay on disk.
            if (!isInsideDir(basePath, File(filePath).canonicalPath)) {
                throw IOException("Entry is outside of the target dir: ${entry.name}")
            }

            if (!entry.isDirectory) { // extract a file
                it.getInputStream(entry).use { input ->
                    BufferedOutputStream(FileOutputStream(filePath)).use { bos ->
                        val buffer = ByteArray(4096)
                        var bytesRead: Int?
                        while ((input.read(buffer).also { len -> bytesRead = len }) != -1) {
                            // bytesRead is the count from the last read, which can be below 4096
                            // at the end of a file.
                            bos.write(buffer, 0, bytesRead!!)
                        }
                    }
                }
            } else { // make directory
                outputFolder = File(filePath)
                outputFolder!!.mkdir()
            }
        }
    }
}

/**
 * The separator suffix stops a sibling folder with a longer name from passing: base /data/out
 * gives prefix /data/out/, so /data/output/x is rejected.
 */
private fun isInsideDir(basePath: String, targetPath: String): Boolean {
    if (targetPath == basePath) return true
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return targetPath.startsWith(prefix)
}
