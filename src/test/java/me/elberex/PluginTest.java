/*
 * Drives the plugin end to end: each test gets a fresh CraftServer over a JUnit temporary folder,
 * with the plugin enabled from the test class loader. The test feeds it console lines such as
 * join, op, chat, tab and click through run, then checks the captured output or the config.yml
 * saved under plugins/MinecraftPlugin. All server output lands in one byte buffer that run clears
 * first, so each check sees only its own lines. The CraftServer constructor installs itself as the
 * Bukkit server, so player() acts on the server built most recently.
 */
package me.elberex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elberex.events.MessageEvent;
import me.elberex.utils.UPlayer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin on the stand-in server as it loads it, through the console lines a user types.
 */
class PluginTest {
    /**
     * JUnit gives each test its own empty folder, so saved player records never carry over from
     * one test to the next.
     */
    @TempDir
    File folder;
    /**
     * Shared by every server a test builds, so a second server in the same test writes into the
     * same buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush pushes each println into the buffer at once, so run can read the output as
        // soon as the line has been handled.
        server = new CraftServer(folder, new PrintStream(out, true, "UTF-8"));
        // Loads the plugin classes from the test classpath and enables the plugin; its data folder
        // lands under folder/plugins.
        server.enable(getClass().getClassLoader());
    }

    private String run(String... lines) {
        // Dropping earlier output limits each assertion to the lines of this call; several lines
        // give their output together, each line followed by whatever tasks it queued.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        // Decoding with the same UTF-8 as the PrintStream keeps '§' intact, so it matches the
        // expected strings.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void assertHas(String output, String... expected) {
        for (String line : expected) {
            // Adding the line separator requires the text to end a printed line, so a prefix of a
            // longer line fails while a suffix of one still passes.
            assertTrue(output.contains(line + System.lineSeparator()), "missing '" + line + "' in:\n" + output);
        }
    }

    private static Player player(String name) {
        // Goes through Bukkit, so it reaches whichever CraftServer was constructed last, and gives
        // null for a player who has quit.
        return Bukkit.getServer().getPlayer(name);
    }

    private File configFile() {
        return new File(folder, "plugins/MinecraftPlugin/config.yml");
    }

    /**
     * Reads the file again on each call, so it shows only what the plugin has actually saved, not
     * its in-memory config.
     */
    private FileConfiguration savedConfig() {
        return YamlConfiguration.loadConfiguration(configFile());
    }

    @Test
    void enablingLoadsPlayersAlreadyOnlineAndStopSavesTheirTime() throws Exception {
        // A separate subfolder keeps this server's config apart from the one start() built; Alice
        // joins before enabling, so her record can only come from enabling with a player already
        // online.
        CraftServer fresh = new CraftServer(new File(folder, "second"), new PrintStream(out, true, "UTF-8"));
        fresh.run("join Alice");
        fresh.enable(getClass().getClassLoader());
        File config = new File(folder, "second/plugins/MinecraftPlugin/config.yml");
        String uuid = player("Alice").getUniqueId().toString();
        assertEquals("Alice", YamlConfiguration.loadConfiguration(config).getString(uuid + ".displayName"));
        // The pause puts at least 20 ms between enable and stop, the lower bound the saved
        // onlineTime is checked against.
        Thread.sleep(20);
        fresh.stop();
        assertTrue(YamlConfiguration.loadConfiguration(config).getLong(uuid + ".onlineTime") >= 20);
    }

    @Test
    void joinWritesTheRecordAndGrantsGroupPermissionsQuitAddsTheSession() throws Exception {
        // The join template's '&' codes arrive translated to '§' in the broadcast.
        assertHas(run("join Alice"), "[broadcast] §8[§a+§8] §7Alice");
        String uuid = player("Alice").getUniqueId().toString();
        FileConfiguration saved = savedConfig();
        assertEquals("Alice", saved.getString(uuid + ".displayName"));
        assertEquals(Arrays.asList("default"), saved.getStringList(uuid + ".groups"));
        assertTrue(player("Alice").hasPermission("minecraftplugin.message"));
        // Sleeping 20 ms before quitting makes the added session at least 20, so the saved total
        // must reach that.
        Thread.sleep(20);
        assertHas(run("quit Alice"), "[broadcast] §8[§c-§8] §7Alice");
        assertTrue(savedConfig().getLong(uuid + ".onlineTime") >= 20);
    }

    @Test
    void chatUsesTheFormatAndColoursOnlyWithPermission() {
        run("join Alice", "join Bob");
        // Bob lacks the coloured chat permission, so '&c' stays literal; '%', '$' and the
        // backslash must come through unchanged, even though CraftServer builds the line with
        // String.format.
        assertHas(run("chat Bob 100% $5 &cred \\o/"), "[broadcast] §7Bob§8: §f100% $5 &cred \\o/");
        UPlayer.addPermission(player("Alice"), "minecraftplugin.coloredchat");
        // Once Alice holds the permission, the code '&c' turns into '§c' while '50%' is untouched.
        assertHas(run("chat Alice 50% &cred"), "[broadcast] §7Alice§8: §f50% §cred");
    }

    @Test
    void messageReachesBothPlayers() {
        run("join Alice", "join Bob");
        // The lowercase 'bob' still finds Bob; each side gets its own template, with 'Me' in place
        // of its own name, and '&a' stays literal.
        assertHas(run("chat Alice /message bob hi &aBob"), "[Alice] §8[§7Me §8-> §7Bob §8] §fhi &aBob",
                "[Bob] §8[§7Alice §8-> §7Me §8] §fhi &aBob");
    }

    @Test
    void messageRefusesBadArgumentsAndSenders() {
        run("join Alice", "join Bob");
        assertHas(run("chat Alice /message Bob"), "[Alice] §cUse '/message <name> <message>'");
        assertHas(run("chat Alice /message Carl hi"), "[Alice] §cThat player isn't online.");
        // Name matching ignores case here too, so 'ALICE' is recognised as the sender herself.
        assertHas(run("chat Alice /message ALICE hi"), "[Alice] §7Why would you message yourself?");
        // The console gets no output at all for /message.
        assertEquals("", run("/message Bob hi"));
        // Taking away Bob's only group removes the message permission that came with it.
        UPlayer.removeGroup(player("Bob"), "default");
        assertHas(run("chat Bob /message Alice hi"), "[Bob] §cYou don't have permission to do that.");
    }

    @Test
    void replyGoesToTheLastPartnerOfEitherSide() {
        run("join Alice", "join Bob", "chat Alice /message Bob hi");
        // Bob only received the earlier message, yet his reply reaches Alice, so a message sets
        // the reply partner on both sides.
        assertHas(run("chat Bob /reply yo there"), "[Bob] §8[§7Me §8-> §7Alice §8] §fyo there",
                "[Alice] §8[§7Bob §8-> §7Me §8] §fyo there");
    }

    @Test
    void replyRefusesWithoutPartnerTextOrPermission() {
        run("join Alice", "join Bob", "join Carl");
        assertHas(run("chat Alice /reply hi"), "[Alice] §cYou have no-one to reply to!");
        run("chat Alice /message Bob hi");
        assertHas(run("chat Alice /reply"), "[Alice] §cUse '/reply <message>'");
        UPlayer.removeGroup(player("Carl"), "default");
        // Carl has neither a partner nor the permission and gets the permission error, so the
        // permission check comes first.
        assertHas(run("chat Carl /reply hi"), "[Carl] §cYou don't have permission to do that.");
        run("quit Bob");
        // Alice's partner is kept after Bob quits, which gives the offline error instead of the
        // no-one error.
        assertHas(run("chat Alice /reply hi"), "[Alice] §cThat player went offline.");
    }

    @Test
    void onlineTimeShowsOwnTime() {
        run("join Alice");
        // Without the others permission, the name argument is ignored and Alice sees her own time,
        // all zero moments after joining.
        assertHas(run("chat Alice /onlinetime Bob"),
                "[Alice] §3Your onlinetime is: §90 §3days §90 §3hours §90 §3minutes §90 §3seconds");
    }

    @Test
    void onlineTimeOfOthersNeedsPermissionAndARecord() {
        run("join Alice", "join Bob");
        Core.instance.getConfig().set(player("Bob").getUniqueId() + ".displayName", "&cBobby");
        run("quit Bob");
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, so the check below expects 1 day, 1
        // hour, 1 minute and 1 second.
        Core.instance.getConfig().set(player("Alice").getUniqueId() + ".onlineTime", 90061000L);
        UPlayer.addPermission(player("Alice"), "minecraftplugin.onlinetime.others");
        // Bob has quit, yet 'bob' still finds his record, and his stored '&cBobby' is shown
        // translated after the '§9'.
        assertHas(run("chat Alice /onlinetime bob"), "[Alice] §9§cBobby§3's onlinetime is: §90 §3days §90 §3hours §90 §3minutes §90 §3seconds");
        assertTrue(run("chat Alice /onlinetime Alice").contains("§91 §3days §91 §3hours §91 §3minutes §91 §3seconds"));
        assertHas(run("chat Alice /onlinetime Nobody"), "[Alice] §cThat player isn't registered!");
        // Removing only onlineTime leaves her display name and groups in place, yet the console is
        // told she isn't registered.
        Core.instance.getConfig().set(player("Alice").getUniqueId() + ".onlineTime", null);
        assertHas(run("/onlinetime Alice"), "[console] §cThat player isn't registered!");
        // With a trailing space, the first argument is empty and only the online Alice is offered,
        // Bob having quit; a second argument offers nothing.
        assertHas(run("tab Alice /onlinetime ", "tab Alice /onlinetime Alice "), "[Alice] * tab: [Alice]", "[Alice] * tab: []");
        UPlayer.removeGroup(player("Alice"), "default");
        // Without the default group, even her own time is refused.
        assertHas(run("chat Alice /onlinetime"), "[Alice] §cYou don't have permission to do that.");
    }

    @Test
    void reloadReadsTheEditedConfigFromDisk() throws Exception {
        run("join Alice", "op Alice");
        File config = configFile();
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Only the file on disk is edited, so the new join message can appear only if reload reads
        // the file again.
        Files.write(config.toPath(), text.replace("&8[&a+&8] &7%username%", "&aHi %username%").getBytes(StandardCharsets.UTF_8));
        assertHas(run("chat Alice /minecraftplugin reload"), "[Alice] §cReloaded config!");
        assertHas(run("join Bob"), "[broadcast] §aHi Bob");
    }

    @Test
    void minecraftPluginCommandChecksArgumentsAndPermissions() {
        run("join Alice", "join Bob", "op Alice");
        // Without arguments, anyone gets the credit line; the subcommands need permissions that
        // Bob, not being an operator, lacks.
        assertHas(run("chat Bob /minecraftplugin"), "[Bob] §8Made by: §7ExampleDev");
        assertHas(run("chat Bob /minecraftplugin reload"), "[Bob] §cYou don't have permission to do that.");
        assertHas(run("chat Bob /minecraftplugin gui"), "[Bob] §cYou don't have permission to do that.");
        assertHas(run("chat Alice /minecraftplugin what"), "[Alice] §cInvalid arguments.");
        assertHas(run("tab Bob /minecraftplugin "), "[Bob] * tab: []");
        // An operator is offered both subcommands, then online names as the argument after gui.
        assertHas(run("tab Alice /minecraftplugin ", "tab Alice /minecraftplugin gui "),
                "[Alice] * tab: [reload, gui]", "[Alice] * tab: [Alice, Bob]");
    }

    @Test
    void guiOpensForSelfOrAnOnlinePlayer() {
        run("join Alice", "join Bob", "op Alice");
        // Slot 10 shows the target's head with game mode and operator status; with no name given,
        // the panel is about Alice herself.
        assertHas(run("chat Alice /minecraftplugin gui"), "[Alice] * inventory: §7§lMINECRAFT §8§lPLUGIN",
                "    10 PLAYER_HEAD §8§lAlice [§7GAMEMODE: §fSURVIVAL, §7OPERATOR: §fTRUE] (skin of Alice)");
        assertHas(run("chat Alice /minecraftplugin gui bob"), "    10 PLAYER_HEAD §8§lBob [§7GAMEMODE: §fSURVIVAL, §7OPERATOR: §fFALSE] (skin of Bob)");
        assertHas(run("chat Alice /minecraftplugin gui Carl"), "[Alice] §cThat player is not online.");
    }

    @Test
    void playerPanelChangesNameFlightAndVelocity() {
        run("join Alice", "join Bob", "op Alice", "chat Alice /minecraftplugin gui Bob");
        // Slot 12 starts a prompt, so Alice's next chat line is taken as Bob's new display name
        // instead of being chat.
        assertHas(run("click Alice 12"), "[Alice] §9Type new display name in chat");
        String named = run("chat Alice &cBobby");
        assertHas(named, "    12 ANVIL §c§lDISPLAY§4§lNAME [§6Currently:, §7§cBobby]");
        // The captured line is not broadcast, and its '&c' is stored already translated to '§c'.
        assertFalse(named.contains("[broadcast]"));
        assertEquals("§cBobby", savedConfig().getString(player("Bob").getUniqueId() + ".displayName"));
        // Only one line is captured: the next one is ordinary chat again.
        assertHas(run("chat Alice again"), "[broadcast] §7Alice§8: §fagain");
        // Right-clicking slot 12 sets Bob's display name back to his plain name.
        assertHas(run("click Alice 12 right"), "[Bob] * display name: Bob");
        assertHas(run("click Alice 13"), "    13 FEATHER §9§lFLY [§a§lON]");
        assertHas(run("click Alice 13"), "    13 FEATHER §9§lFLY [§c§lOFF]");
        // Slot 13 toggles flight on each click; slot 14 launches Bob straight up with velocity 10
        // and leaves flying off.
        assertHas(run("click Alice 14"), "[Bob] * velocity: 0.0,10.0,0.0", "[Bob] * flying: false");
    }

    @Test
    void groupsButtonNeedsPermissionsAndOthersForAnotherPlayer() {
        run("join Alice", "join Bob");
        UPlayer.addPermission(player("Alice"), "minecraftplugin.gui");
        UPlayer.addPermission(player("Alice"), "minecraftplugin.gui.others");
        // gui and gui.others alone open panels without the groups button.
        assertFalse(run("chat Alice /minecraftplugin gui").contains("BEACON"));
        // permissions shows slot 15 on Alice's own panel only; permissions.others is also needed
        // for the button on Bob's panel.
        UPlayer.addPermission(player("Alice"), "minecraftplugin.permissions");
        assertTrue(run("chat Alice /minecraftplugin gui").contains("    15 BEACON §6§lGROUPS"));
        assertFalse(run("chat Alice /minecraftplugin gui Bob").contains("BEACON"));
        UPlayer.addPermission(player("Alice"), "minecraftplugin.permissions.others");
        assertTrue(run("chat Alice /minecraftplugin gui Bob").contains("    15 BEACON §6§lGROUPS"));
    }

    @Test
    void groupsPanelPromptsChangeGroupsAndPermissionsAtOnce() {
        run("join Alice", "join Bob", "op Alice", "chat Alice /minecraftplugin gui Bob");
        // Slot 15 of the player panel opens the groups panel, listing Bob's groups in upper case
        // and 'None' when he has no extra permissions.
        assertHas(run("click Alice 15"), "[Alice] * inventory: §9§lPERMISSIONS", "    12 PAPER §9§lGROUPS [§7DEFAULT]",
                "    14 PAPER §9§lPERMISSIONS [§7None]");
        assertHas(run("click Alice 16"), "[Alice] §7Type the permission you want to add");
        // The typed permission is stored in lower case and at once lets Bob's '&c' turn into
        // colour.
        assertHas(run("chat Alice MinecraftPlugin.ColoredChat"), "    14 PAPER §9§lPERMISSIONS [§7minecraftplugin.coloredchat]");
        assertHas(run("chat Bob &chi"), "[broadcast] §7Bob§8: §f§chi");
        // Slot 11 followed by 'DEFAULT' removes the group regardless of case, and Bob loses the
        // message permission straight away.
        run("click Alice 11", "chat Alice DEFAULT");
        assertHas(run("chat Bob /message Alice hi"), "[Bob] §cYou don't have permission to do that.");
        // Slot 10 adds the group typed next and slot 15 removes the permission typed next; both
        // changes are saved to config.yml, as checked below.
        run("click Alice 10", "chat Alice vip", "click Alice 15", "chat Alice minecraftplugin.coloredchat");
        FileConfiguration saved = savedConfig();
        assertEquals(Arrays.asList("vip"), saved.getStringList(player("Bob").getUniqueId() + ".groups"));
        assertEquals(new ArrayList<>(), saved.getStringList(player("Bob").getUniqueId() + ".permissions"));
        // Slot 13 goes back to the main panel.
        assertHas(run("click Alice 13"), "[Alice] * inventory: §7§lMINECRAFT §8§lPLUGIN");
    }

    @Test
    void otherPluginsSeeAndCancelMessageEvents() {
        run("join Alice", "join Bob");
        List<MessageEvent> seen = new ArrayList<>();
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onMessage(MessageEvent e) {
                seen.add(e);
                e.setCancelled(true);
            }
        }, Core.instance);
        // Cancelling in the listener leaves the output empty: neither player gets a line.
        assertEquals("", run("chat Alice /message Bob secret words"));
        MessageEvent event = seen.get(0);
        // The event carries the raw text and both templates, with placeholders unfilled and '&'
        // untranslated.
        assertEquals(Arrays.asList("secret words", "Alice", "Bob", "&8[&7Me &8-> &7%username% &8] &f%message%", "&8[&7%username% &8-> &7Me &8] &f%message%"),
                Arrays.asList(event.getMessage(), event.getSender().getName(), event.getReceiver().getName(), event.getSenderFormat(), event.getReceiverFormat()));
        assertFalse(event.isColored());
    }

    @Test
    void firstJoinIsFormattedAsTimeAndDate() {
        run("join Alice");
        // The first join must read as two digits, a colon and two digits, then a dd.dd.dddd date,
        // then one more word without spaces.
        assertTrue(UPlayer.firstJoin(player("Alice")).matches("\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d{4} \\S+"));
    }
}
