/*
 * Builds a fake installation in a temporary folder before each test, then runs InstallerExample in
 * a child JVM through run. Console answers go to its standard input, and its merged output comes
 * back as a string. Tests check printed markers together with the files left on disk. The
 * TemporaryFolder rule gives each test a fresh folder, so disk state carries over only between
 * runs within one test, as when uninstall follows install.
 */
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// Runs the example as a user would, in a child JVM, with the answers on its standard input.
public class InstallerExampleTest {

    @Rule
    public TemporaryFolder iFolder = new TemporaryFolder();

    private File iDir;
    private File iFontsDir;

    /**
     * Both .ttf files start at the installation root and jre/lib/fonts starts empty, so
     * fontsInstalled stays false until an install places them there.
     */
    @Before
    public void makeInstallation() throws Exception {
        iDir = iFolder.getRoot();
        iFontsDir = new File(iDir, "jre/lib/fonts");
        iFontsDir.mkdirs();
        // db must exist first because createNewFile does not create parent directories for
        // db/company.db.
        new File(iDir, "db").mkdir();
        for(String iName : new String[] {"IDAutomationOCRa.ttf", "IDAutomationOCRb.ttf", "db/company.db", "bookkeeping.config", "backup.history"})
            new File(iDir, iName).createNewFile();
    }

    /**
     * args[0] is the command and must be present. The installation directory is inserted as the
     * second child argument, and the remaining args follow as options.
     */
    private String run(String input, String... args) throws Exception {
        // Reuses this JVM's java binary and class path so the child finds InstallerExample and the
        // install4j classes.
        List<String> iCommand = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "InstallerExample", args[0], iDir.getPath()));
        iCommand.addAll(Arrays.asList(args).subList(1, args.length));
        // Merging stderr puts exception traces into the returned output, which the assertions
        // print as their message.
        Process iProcess = new ProcessBuilder(iCommand).redirectErrorStream(true).start();
        // Closing stdin after writing gives the child end of input. With empty input that happens
        // at once, and cancelAtRegistrationRollsFontsBack expects that to end as a cancel.
        try(OutputStream iInput = iProcess.getOutputStream()) {
            iInput.write(input.getBytes("UTF-8"));
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe. The exit
        // code is never checked, so failures show only as missing markers.
        String iOutput = new String(iProcess.getInputStream().readAllBytes(), "UTF-8");
        iProcess.waitFor();
        return iOutput;
    }

    private boolean fontsInstalled() {
        return new File(iFontsDir, "IDAutomationOCRa.ttf").exists() && new File(iFontsDir, "IDAutomationOCRb.ttf").exists();
    }

    /**
     * False if any one of the three company files is missing.
     */
    private boolean companyDataKept() {
        return new File(iDir, "db/company.db").exists() && new File(iDir, "bookkeeping.config").exists()
            && new File(iDir, "backup.history").exists();
    }

    @Test
    public void installMovesFontsAndFinishesAfterRegistrationQuestion() throws Exception {
        String iOutput = run("j\n", "install", "-c");
        assertTrue(iOutput, iOutput.contains("Vill ni registrera produkten online?"));
        assertTrue(fontsInstalled());
        assertFalse(new File(iDir, "IDAutomationOCRa.ttf").exists());
        assertTrue(iOutput, iOutput.contains("Installation component 34, selected: true"));
    }

    @Test
    public void cancelAtRegistrationRollsFontsBack() throws Exception {
        String iOutput = run("", "install", "-c");
        assertTrue(iOutput, iOutput.contains("Installation canceled"));
        assertFalse(new File(iFontsDir, "IDAutomationOCRa.ttf").exists());
        assertFalse(new File(iFontsDir, "IDAutomationOCRb.ttf").exists());
        // Script lines print only after every action succeeds, so their absence shows the cancel
        // returned early.
        assertFalse(iOutput, iOutput.contains("I4jScript_Internal_14"));
    }

    @Test
    public void uninstallDeletesFontsAndCompanyDataOnYes() throws Exception {
        // An unattended install with no input puts the fonts in place before the uninstall is
        // tried.
        run("", "install", "-q");
        assertTrue(fontsInstalled());
        String iOutput = run("j\n", "uninstall", "-c");
        assertTrue(iOutput, iOutput.contains("Vill du ta bort databasen"));
        assertFalse(new File(iFontsDir, "IDAutomationOCRa.ttf").exists() || new File(iFontsDir, "IDAutomationOCRb.ttf").exists());
        assertFalse(new File(iDir, "db").exists() || new File(iDir, "bookkeeping.config").exists()
            || new File(iDir, "backup.history").exists());
        assertTrue(iOutput, iOutput.contains("Progress: 100%"));
    }

    @Test
    public void uninstallKeepsCompanyDataOnNoAndUnattended() throws Exception {
        // Two uninstalls run on the same folder, console with "n" and then unattended, and the
        // company files must survive both.
        assertTrue(run("n\n", "uninstall", "-c").contains("Progress: 100%"));
        assertTrue(companyDataKept());
        assertTrue(run("", "uninstall", "-q").contains("Progress: 100%"));
        assertTrue(companyDataKept());
    }

    @Test
    public void scriptsFollowVariablesAndMemory() throws Exception {
        String iOutput = run("", "install", "-q", "-VinstallBaseplansAction=true",
            "-VexecuteLauncherAction=true", "-VcreateDesktopLinkAction=true");
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_14: true"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_16: false"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_17: true"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_18: true"));
        assertTrue(iOutput, iOutput.contains("Installation component 34, selected: true"));
        Matcher iXmx = Pattern.compile("I4jScript_Internal_15: -Xmx(\\d+)m").matcher(iOutput);
        assertTrue(iOutput, iXmx.find());
        // The memory setting must be a positive value of at most 1400 megabytes.
        assertTrue(Integer.parseInt(iXmx.group(1)) > 0 && Integer.parseInt(iXmx.group(1)) <= 1400);

        // A second run in the same folder answers "n" on the console and sets only
        // executeLauncherAction. Each of the four script results reverses.
        iOutput = run("n\n", "install", "-c", "-VexecuteLauncherAction=true");
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_14: false"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_16: true"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_17: false"));
        assertTrue(iOutput, iOutput.contains("I4jScript_Internal_18: false"));
    }
}
