/*
 * Static file helpers: copying bundled assets to disk, recursive deletion, and path string
 * parsing. copyAssetsFileOrDir walks the asset tree, using getDir, getName, existsFileOrDir and
 * mkDir to place each file under destPath with its relative path kept, and copyAssetsFile writes
 * the bytes. The string helpers split on "/" after turning backslashes into slashes and ignore
 * anything after "?".
 */
package kr.co.ixtevio.zoneutils

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

class ZoneFile {

    companion object {

        /**
         * Copies in 1024-byte chunks until read returns -1; any exception is logged and the copy
         * stops.
         */
        fun copyAssetsFile(context: Context, assetsFileName: String, destFileName: String) {
            val asset = context.assets

            try {
                val myInput = asset.open(assetsFileName)
                val myOutput = FileOutputStream(destFileName)
                val buffer = ByteArray(1024)
                var length: Int
                while (true) {
                    length = myInput.read(buffer)
                    if (length == -1) break
                    myOutput.write(buffer, 0, length)
                }
                myInput.close()
                myOutput.flush()
                myOutput.close()
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        }

        fun copyAssetsFileOrDir(context: Context, assetsFileOrDir: String, destPath: String) {
            val assetManager = context.assets

            try {
                // AssetManager.list returns an empty array for a plain file, so an empty result is
                // handled as a single file.
                val assets = assetManager.list(assetsFileOrDir)
                if (assets!!.size == 0) {
                    val assetsDir = getDir(assetsFileOrDir)
                    val fileName = getName(assetsFileOrDir)
                    // The asset's relative folder is recreated under destPath, e.g. "fonts/a.ttf"
                    // with destPath "/x" is written to "/x/fonts/a.ttf".
                    val dirPath = "$destPath/$assetsDir"
                    if (!existsFileOrDir(dirPath)) {
                        mkDir(dirPath)
                    }
                    copyAssetsFile(context, assetsFileOrDir, "$dirPath/$fileName")
                } else {
                    val fullPath = "$destPath/$assetsFileOrDir"

                    val dir = File(fullPath)
                    if (!dir.exists()) {
                        // mkdirs creates any missing parent directories as well.
                        dir.mkdirs()
                    }

                    for (i in assets.indices) {
                        // destPath stays the same because each child path already carries the
                        // relative prefix.
                        copyAssetsFileOrDir(context, "$assetsFileOrDir/" + assets[i], destPath)
                    }
                }
            } catch (ex: IOException) {
                Log.e("tag", "I/O Exception", ex)
            }

        }

        @Throws()
        fun deleteDir(sPath: String) {
            val file = File(sPath)
            if (file.exists()) {
                deleteDir(file)
            }
        }

        @Throws()
        fun deleteDir(dir: File): Boolean {
            if (dir.isDirectory) {
                val children = dir.list()
                for (i in children) {
                    // Entries named "data" or ".data" are kept, so the directory holding them
                    // still has children and its own delete returns false.
                    if (i == "data") {
                        continue
                    } else if (i == ".data") {
                        continue
                    } else {
                        val success = deleteDir(File(dir, i))
                        if (!success) {
                            return false
                        }
                    }
                }
            }

            // Delete the directory (or file) itself
            return dir.delete()
        }

        @Throws()
        fun deleteFile(sPath: String) {
            val file = File(sPath)
            if (file.exists()) {
                file.delete()
            }
        }

        fun existsFileOrDir(sDir: String): Boolean {
            val f = File(sDir)
            return f.exists()
        }

        /**
         * Returns everything before the last segment, e.g. "a/b/c.txt" splits into three parts,
         * the loop builds "a/b" of length 3, and that many characters are taken from the
         * unmodified input, so the original separators are kept; a name without a folder gives "".
         */
        fun getDir(sFile: String): String {
            var sFiles = sFile
            var dir = ""
            sFiles = sFiles.replace("\\", "/")
            val sSplit = sFiles.split("?")
            val aSplit = sSplit[0].split("/")
            if (aSplit.size > 1) {
                val nEndPos = aSplit.size - 1
                for (i in 0 until nEndPos) {
                    dir += aSplit[i]
                    if (i < aSplit.size - 2) {
                        dir += "/"
                    }
                }
            }
            dir = sFile.substring(0, dir.length)
            return dir
        }

        /**
         * The part after the last dot of the name, e.g. "a.tar.gz" gives "gz"; no dot gives "".
         */
        fun getExt(sFile: String): String {
            val sName = getName(sFile)
            val aSplit = sName.split(".")
            return if (aSplit.size > 1) {
                aSplit[aSplit.size - 1]
            } else {
                ""
            }
        }

        /**
         * Last path segment with any "?" suffix removed, e.g. "dir/img.png?v=2" gives "img.png".
         */
        fun getName(sFile: String): String {
            var sFile = sFile
            sFile = sFile.replace("\\", "/")
            val sSplit = sFile.split("?")
            val aSplit = sSplit[0].split("/")
            return aSplit[aSplit.size - 1]
        }

        /**
         * Text before the first dot, so "a.tar.gz" gives "a".
         */
        fun getTitle(sFile: String): String = getName(sFile).split(".")[0]

        fun mkDir(sDir: String): Boolean {
            val f = File(sDir)
            // mkdirs also creates missing parents and returns false when the directory already
            // exists.
            return f.mkdirs()
        }

        fun sanitizeDirName(sFile: String): String {
            // Colon and slashes are left alone so a full path keeps its separators;
            // sanitizeFileName below replaces those as well.
            val p = Pattern.compile("[*?|<>]")
            return p.matcher(sFile).replaceAll("_")
        }

        fun sanitizeFileName(sFile: String): String {
            val p = Pattern.compile("[:\\\\/*?|<>]")
            return p.matcher(sFile).replaceAll("_")
        }
    }

}
