/*
 * Moves two font files from the installation directory into its jre/lib/fonts subdirectory during
 * installation and deletes them from there on rollback. install resolves both directories from the
 * context, then renames each listed file across. rollback recomputes the same destination through
 * getDestDir and removes each file by name.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class InstallFontsAction implements InstallAction {

    public InstallFontsAction() {}

    /**
     * Shared by install and rollback, so each name is resolved against both the source and the
     * destination directory.
     */
    private static String[] iFonts = new String[] {
        "IDAutomationOCRa.ttf",
        "IDAutomationOCRb.ttf"
    };

    public boolean install(InstallerContext context) throws UserCanceledException {
        File iInstallationDirectory = context.getInstallationDirectory();
        File iSourceDir = getSourceDir(iInstallationDirectory);
        File iDestDir = getDestDir(iInstallationDirectory);

        System.out.println("iSourceDir: " + iSourceDir);
        System.out.println("iDestDir : " + iDestDir);

        for(String iFont : iFonts) {
            File iSource = new File(iSourceDir, iFont);
            File iDest = new File(iDestDir, iFont);
            iSource.renameTo(iDest);

            System.out.println("Moving '" + iSource + "' to '" + iDest + "'");
        }

        return true;
    }

    public void init(Context context) {
    }

    public boolean isRollbackSupported() {
        // Returning true lets the installer call rollback, which undoes install by deleting the
        // moved files.
        return true;
    }

    public void rollback(InstallerContext context) {
        File iInstallationDirectory = context.getInstallationDirectory();

        // Get destination of the files
        File iDestDir = getDestDir(iInstallationDirectory);

        for(String iFont : iFonts) {
            // Each deletion has its own try, so an exception on one font is printed and the next
            // is still attempted.
            try
            {
                File iDest = new File(iDestDir, iFont);
                iDest.delete();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private File getDestDir(File iInstallationDirectory)
    {
        // Resolves to the installation directory's jre/lib/fonts; the trailing separator does not
        // change the resulting path.
        return new File(iInstallationDirectory, "jre"+File.separator + "lib" + File.separator +"fonts"+File.separator);
    }

    private File getSourceDir(File iInstallationDirectory)
    {
        return iInstallationDirectory;
    }
}
