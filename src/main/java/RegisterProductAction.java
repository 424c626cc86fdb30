/*
 * Asks the user in a two-button dialog whether to register the product and, if the first button is
 * chosen, opens a registration web page. install returns true whatever the answer, and also when
 * building the URL fails.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

public class RegisterProductAction implements InstallAction
{
    private final String iDialogMessage = "<html><b>Vill ni registrera produkten online?</b><br><br>Om ni registrerar produkten kommer ni få tillgång till uppdateringar och support via Internet.<br><br>Väljer ni att inte registrera nu kan ni göra det via hjälpmenyn i programmet.</html>";
    private final String[] iDialogOptions = new String[] {"Ja", "Nej"};

    public boolean install(InstallerContext context) throws UserCanceledException
    {
        int iAnswer = Util.showOptionDialog(iDialogMessage, iDialogOptions, JOptionPane.QUESTION_MESSAGE);

        // Index 0 is the first entry of iDialogOptions; any other answer skips opening the page.
        if(iAnswer == 0) {
            try {
                Util.showUrl(new URL("http://support.example/index.php?pid=register"));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public void init(Context context)
    {
    }

    public boolean isRollbackSupported()
    {
        // No rollback is offered, so the empty rollback below is not needed.
        return false;
    }

    public void rollback(InstallerContext context)
    {
    }
}
