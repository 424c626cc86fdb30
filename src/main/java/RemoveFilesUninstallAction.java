/*
 * On uninstall, asks the user whether to remove the database and configuration files. If the first
 * option is chosen it deletes the db directory's entries and then the directory, plus
 * bookkeeping.config and backup.history from the installation directory. Progress is then reported
 * as complete and true returned, whatever the answer.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

import javax.swing.JOptionPane;

public class RemoveFilesUninstallAction implements UninstallAction
{
    private final String iDialogMessage = "<html>Vill du ta bort databasen och alla konfigurationsfiler ?<br><br><b>Om du väljer ja kommer all företagsdata kommer att gå förlorad.</b></html>";
    private final String[] iDialogOptions = new String[] {"Ja", "Nej"};

    public boolean uninstall(UninstallerContext context) throws UserCanceledException
    {
        // Get the installation directory
        File iInstallationDirectory = context.getInstallationDirectory();
        File iDatabaseDirectory = new File(iInstallationDirectory, "db"+File.separator);
        File iConfigFile = new File(iInstallationDirectory, "bookkeeping.config");
        File iHistoryFile = new File(iInstallationDirectory, "backup.history");

        int iAnswer = Util.showOptionDialog(iDialogMessage, iDialogOptions, JOptionPane.QUESTION_MESSAGE);

        if(iAnswer == 0) {
            if(iDatabaseDirectory.exists()) {
                File[] iDatabaseFiles = iDatabaseDirectory.listFiles();

                // Only direct children are deleted, because File.delete removes a directory only
                // when it is empty; the directory itself goes last.
                for(File iFile : iDatabaseFiles) {
                    iFile.delete();
                }

                iDatabaseDirectory.delete();
            }

            if(iConfigFile.exists()) {
                iConfigFile.delete();
            }

            if(iHistoryFile.exists()) {
                iHistoryFile.delete();
            }
        }

        // Progress reaches 100 on both answers, so the uninstaller shows this step as finished.
        ProgressInterface iProgress = context.getProgressInterface();
        iProgress.setPercentCompleted(50);
        iProgress.setPercentCompleted(100);

        return true;
    }

    public void init(Context context)
    {
    }

    /**
     * Claims 10 percent of the total uninstall progress.
     */
    public int getPercentOfTotalInstallation()
    {
        return 10;
    }
}
