/*
 * Selects the installation component with id "34", prints it to standard output, and returns true,
 * which evaluate wraps through PrimitiveWrapper as the script's result.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_13 extends Script {

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        InstallationComponentSetup installationComponentById = context.getInstallationComponentById("34");
        System.out.println(installationComponentById);
        installationComponentById.setSelected(true);
        return true;
    }

    protected Object evaluate(Object[] args) throws Exception {
        // args must hold the InstallerContext at index 0 and the InstallAction at index 1, or the
        // casts throw ClassCastException.
        return PrimitiveWrapper.wrap(this.eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
