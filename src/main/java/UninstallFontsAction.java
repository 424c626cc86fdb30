/*
 * Deletes the two font files from the installation's jre/lib/fonts directory during uninstall, the
 * same names and folder InstallFontsAction moves them into, and returns true in every case.
 */
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

public class UninstallFontsAction implements UninstallAction {

    public UninstallFontsAction() {}

    private static String[] iFonts = new String[] {
        "IDAutomationOCRa.ttf",
        "IDAutomationOCRb.ttf"
    };

    public boolean uninstall(UninstallerContext context) throws UserCanceledException {
        File iInstallationDirectory = context.getInstallationDirectory();

        // Get destination of the files
        File iDestDir = getDestDir(iInstallationDirectory);

        // Each deletion is wrapped separately, so an exception on one file is printed and the loop
        // still tries the next.
        for(String iFont : iFonts) {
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

        return true;
    }

    public void init(Context context) {
    }

    public int getPercentOfTotalInstallation() {
        // Contributes nothing to the uninstall progress weighting.
        return 0;
    }

    private File getDestDir(File iInstallationDirectory)
    {
        // Must match the path InstallFontsAction builds, or the installed fonts would be left
        // behind.
        return new File(iInstallationDirectory, "jre"+File.separator + "lib" + File.separator +"fonts"+File.separator);
    }
}
