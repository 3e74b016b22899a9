// Stand-in for the mzip library, which is not served here: the real unzip is done by zip4j.
package ir.mahdi.mzip.zip;

import net.lingala.zip4j.ZipFile;

/**
 * Extracts a zip archive into a folder through zip4j, with the password when one is given.
 * Failures are printed and the call returns.
 */
public class ZipArchive {

    public void unzip(String zipFile, String destDirectory, String password) {
        try {
            ZipFile zip = password == null || password.isEmpty()
                    ? new ZipFile(zipFile) : new ZipFile(zipFile, password.toCharArray());
            zip.extractAll(destDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
