/*
 * Builds a PowerShell Start-Process line with -Verb RunAs, runs it and waits for PowerShell to
 * exit; true means PowerShell's exit code was 0.
 */
package app;

import java.io.IOException;

/**
 * Asks Windows to start a command elevated ("Run as administrator"). Where Windows' PowerShell is
 * not there, launchElevated throws.
 */
public class UAC {

    public boolean launchElevated(String command, String parameters) throws IOException, InterruptedException {
        String script = "Start-Process -FilePath '" + command + "' -ArgumentList '" + parameters + "' -Verb RunAs";
        Process process = new ProcessBuilder("powershell", "-NoProfile", "-Command", script).start();
        return process.waitFor() == 0;
    }
}
