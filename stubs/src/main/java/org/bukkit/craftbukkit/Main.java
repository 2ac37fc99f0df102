// Stand-in for the Minecraft server (CraftBukkit 1.16.5), written for this plugin; not the real server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

/**
 * Enables every plugins/*.jar of the working folder, then reads console lines from standard input
 * until "stop" or the end of input.
 */
public final class Main {
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        CraftServer server = new CraftServer(new File("."), out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            out.println("> " + line);
            server.run(line);
        }
        server.stop();
    }
}
