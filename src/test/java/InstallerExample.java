// Stands in for the install4j installer and uninstaller, which the install4j compiler builds and
// which is not served: it hands the actions and scripts a context that answers only what they call,
// and runs them as the installer and uninstaller would.
//   install DIR [-c | -q] [-VNAME=true ...]
//   uninstall DIR [-c | -q]
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.DefaultUnattendedProgressInterface;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.runtime.installer.helper.InstallerUtil;
import com.install4j.runtime.installer.helper.Script;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks install or uninstall from args[0] and treats any word other than "install" as uninstall.
 * args[1] is the installation directory, and options are read from index 2 on.
 */
public class InstallerExample {

    /**
     * Needs at least two arguments. With fewer, args[1] throws ArrayIndexOutOfBoundsException
     * before anything runs.
     */
    public static void main(String[] args) throws Exception {
        // Resolved against the working directory once, so every getInstallationDirectory call
        // returns this same absolute File.
        File iInstallationDirectory = new File(args[1]).getAbsoluteFile();
        Map<String, String> iVariables = new HashMap<>();
        // Unknown options are skipped silently. A -V option splits at its first '=', so "-Va=b=c"
        // stores key "a" with value "b=c", and a repeated name keeps the last value.
        for(int i = 2; i < args.length; i++) {
            if(args[i].equals("-c"))
                InstallerUtil.setConsole(true);
            else if(args[i].equals("-q"))
                InstallerUtil.setUnattended(true);
            else if(args[i].startsWith("-V") && args[i].contains("="))
                iVariables.put(args[i].substring(2, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }

        // A one-element array lets the lambda, which may capture only effectively final locals,
        // still change the selection. It starts false.
        boolean[] iSelected = new boolean[1];
        // Answers only setSelected, isSelected and toString. Any other call throws
        // UnsupportedOperationException naming the method, so a script using more of the interface
        // fails loudly.
        InstallationComponentSetup iComponent = (InstallationComponentSetup) Proxy.newProxyInstance(
            InstallerExample.class.getClassLoader(), new Class<?>[] {InstallationComponentSetup.class}, (proxy, method, methodArgs) -> {
                switch(method.getName()) {
                    case "setSelected": iSelected[0] = (Boolean) methodArgs[0]; return null;
                    case "isSelected": return iSelected[0];
                    case "toString": return "Installation component 34, selected: " + iSelected[0];
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });
        // Shared by every action through getProgressInterface and read back after uninstall to
        // print the percentage.
        ProgressInterface iProgress = new DefaultUnattendedProgressInterface();
        // One proxy implements both context interfaces, so the same object serves either branch
        // below. Only the five methods listed answer.
        Object iContext = Proxy.newProxyInstance(InstallerExample.class.getClassLoader(),
            new Class<?>[] {InstallerContext.class, UninstallerContext.class}, (proxy, method, methodArgs) -> {
                switch(method.getName()) {
                    case "getInstallationDirectory": return iInstallationDirectory;
                    // An unset variable gives null, and parseBoolean(null) is false. Only "true"
                    // in any case counts, so "-Vx=TRUE" is true and "-Vx=yes" is false.
                    case "getBooleanVariable": return Boolean.parseBoolean(iVariables.get(methodArgs[0]));
                    case "isUnattended": return InstallerUtil.isUnattended();
                    // Only the id "34" finds the component. Every other id returns null.
                    case "getInstallationComponentById": return "34".equals(methodArgs[0]) ? iComponent : null;
                    case "getProgressInterface": return iProgress;
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });

        if(args[0].equals("install")) {
            InstallerContext iInstaller = (InstallerContext) iContext;
            // Runs before any action, with null for its other two parameters. Its result is
            // discarded.
            new I4jScript_Internal_13().evaluate(iInstaller, null, null);
            List<InstallAction> iDone = new ArrayList<>();
            try {
                for(InstallAction iAction : new InstallAction[] {new InstallFontsAction(), new RegisterProductAction()}) {
                    iAction.init(iInstaller);
                    iAction.install(iInstaller);
                    // Prepending keeps iDone newest first, so rollback undoes later actions first:
                    // after fonts and then registration it holds [registration, fonts]. An action
                    // that throws is never added, so it is not rolled back.
                    iDone.add(0, iAction);
                }
            } catch(UserCanceledException e) {
                // Only UserCanceledException leads here. Any other exception leaves main with no
                // rollback.
                for(InstallAction iAction : iDone) {
                    if(iAction.isRollbackSupported())
                        iAction.rollback(iInstaller);
                }
                System.out.println("Installation canceled");
                // Returning skips the scripts below, so a cancel prints none of their lines.
                return;
            }
            // Scripts run in this fixed order, Internal_15 last. Each prints "class name: result",
            // the form the test matches.
            for(Script iScript : new Script[] {new I4jScript_Internal_14(), new I4jScript_Internal_16(),
                    new I4jScript_Internal_17(), new I4jScript_Internal_18(), new I4jScript_Internal_15()}) {
                System.out.println(iScript.getClass().getName() + ": " + iScript.evaluate(iInstaller, null, null));
            }
            System.out.println(iComponent);
        } else {
            UninstallerContext iUninstaller = (UninstallerContext) iContext;
            // There is no rollback path here. An exception stops any remaining uninstall action.
            for(UninstallAction iAction : new UninstallAction[] {new RemoveFilesUninstallAction(), new UninstallFontsAction()}) {
                iAction.init(iUninstaller);
                iAction.uninstall(iUninstaller);
            }
            System.out.println("Progress: " + iProgress.getPercentCompleted() + "%");
        }
    }
}
