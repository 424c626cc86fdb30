/*
 * Builds a JVM maximum-heap option from half the machine's physical memory, converted to megabytes
 * and capped at 1400.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_15 extends Script {

    private Object eval(InstallerContext context, InstallAction action) throws Exception {
        // Example: 4 GiB of memory halves to 2048 MB, capped to "-Xmx1400m"; 2 GiB gives
        // "-Xmx1024m".
        return "-Xmx" + Math.min(1400, Math.round(SystemInfo.getPhysicalMemory() * 0.5 / 1024.0 / 1024.0)) + "m";
    }

    protected Object evaluate(final Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(this.eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
