// Stand-in for a Paper 1.21.4 server with ProtocolLib: loads the plug-in from plugin.yml as Paper does and
// feeds it players, packets and commands, one typed action a line (the README lists them). No anticheat logic.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play.Client;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.EnumWrappers.Hand;
import com.comphenix.protocol.wrappers.WrappedEnumEntityUseAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, ProtocolManager {

    private static final BukkitTask TASK = new BukkitTask() {
    };

    private record RegisteredListener(Listener listener, Method method, EventPriority priority) {
    }

    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<RegisteredListener> handlers = new ArrayList<>();
    private final List<PacketListener> packetListeners = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<String, StandInPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final StandInWorld world = new StandInWorld(this);
    private final ConsoleCommandSender console = new Console();
    private int nextEntityId = 1;
    private boolean running = true;

    private StandInServer(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Usage: StandInServer [other installed plug-ins, e.g. AdvancedBan] [--no-protocollib]; actions on standard input. */
    public static void main(String[] args) throws Exception {
        List<String> installed = new ArrayList<>(List.of(args));
        if (!installed.remove("--no-protocollib")) {
            installed.add(0, "ProtocolLib");
        }
        StandInServer server = start(new File("plugins"), System.out, installed.toArray(new String[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.running && (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.print("[error] " + line + ": " + e);
            }
        }
        server.stop();
    }

    /** Enables the plug-in that plugin.yml names, its data folder in pluginsFolder, beside the other plug-ins named. */
    public static StandInServer start(File pluginsFolder, PrintStream out, String... installed) throws Exception {
        StandInServer server = new StandInServer(out);
        Bukkit.setServer(server);
        ProtocolLibrary.setProtocolManager(server);
        for (String name : installed) {
            server.enable(new JavaPlugin() {
            }, new File(pluginsFolder, name), Map.of("name", name));
        }
        Map<String, Object> description = new Yaml().load(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        File dataFolder = new File(pluginsFolder, (String) description.get("name"));
        dataFolder.mkdirs();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        server.enable(plugin, dataFolder, description);
        return server;
    }

    private void enable(JavaPlugin plugin, File dataFolder, Map<String, ?> description) {
        plugin.init(this, dataFolder, description);
        plugins.put(plugin.getName(), plugin);
        logger.info("Enabling " + plugin.getName());
        plugin.setEnabled(true);
    }

    public void stop() {
        if (running) {
            running = false;
            // Plug-ins are disabled in enable order, so ProtocolLib goes first; Paper disables
            // them in reverse order.
            plugins.values().forEach(this::disablePlugin);
        }
    }

    /** Runs one action (see the README), then the tasks that it scheduled on the main thread. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "":
            case "#":
                return;
            case "join":
                join(w[1], w.length > 2 && w[2].equals("op"));
                break;
            case "quit":
                quit(player(w[1]));
                break;
            case "pos":
            case "poslook":
            case "look":
            case "flying":
                move(player(w[1]), w);
                break;
            case "swing":
                receive(player(w[1]), new PacketContainer(Client.ARM_ANIMATION));
                break;
            case "attack":
                useEntity(player(w[1]), player(w[2]), WrappedEnumEntityUseAction.attack());
                break;
            case "interact":
                // A right click on an entity: the client sends INTERACT_AT, then INTERACT
                useEntity(player(w[1]), player(w[2]), WrappedEnumEntityUseAction.interactAt(Hand.MAIN_HAND, new Vector(0, 1, 0)));
                useEntity(player(w[1]), player(w[2]), WrappedEnumEntityUseAction.interact(Hand.MAIN_HAND));
                break;
            case "velocity":
                StandInPlayer target = player(w[1]);
                PacketContainer velocity = new PacketContainer(PacketType.Play.Server.ENTITY_VELOCITY);
                velocity.getIntegers().write(0, target.getEntityId());
                for (int i = 1; i <= 3; i++) {
                    velocity.getIntegers().write(i, (int) (Double.parseDouble(w[i + 1]) * 8000));
                }
                send(target, velocity);
                break;
            case "teleport":
                StandInPlayer teleported = player(w[1]);
                Location at = teleported.getLocation();
                // Nothing is written into this packet, unlike the position packet Paper sends, and
                // the new location is set only after listeners have seen it.
                send(teleported, new PacketContainer(PacketType.Play.Server.POSITION));
                teleported.location = new Location(world, coordinate(w[2], at.getX()), coordinate(w[3], at.getY()),
                        coordinate(w[4], at.getZ()), at.getYaw(), at.getPitch());
                break;
            case "gamemode":
                player(w[1]).gameMode = GameMode.valueOf(w[2].toUpperCase());
                break;
            case "flight":
                player(w[1]).allowFlight = Boolean.parseBoolean(w[2]);
                break;
            case "swimming":
                player(w[1]).swimming = Boolean.parseBoolean(w[2]);
                break;
            case "gliding":
                player(w[1]).gliding = Boolean.parseBoolean(w[2]);
                break;
            case "vehicle":
                player(w[1]).inVehicle = Boolean.parseBoolean(w[2]);
                break;
            case "speed":
                player(w[1]).speedLevel = Integer.parseInt(w[2]);
                break;
            case "set":
                int[] c = Arrays.stream(w, 1, 7).mapToInt(Integer::parseInt).toArray();
                world.set(c[0], c[1], c[2], c[3], c[4], c[5], Material.valueOf(w[7].toUpperCase()));
                break;
            case "command":
                CommandSender sender = w[1].equalsIgnoreCase("console") ? console : player(w[1]);
                dispatchCommand(sender, line.trim().split("\\s+", 3)[2]);
                break;
            case "wait":
                sleep(Long.parseLong(w[1]));
                break;
            case "repeat":
                String action = line.trim().split("\\s+", 3)[2];
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    run(action);
                }
                break;
            case "stop":
                stop();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    private void join(String name, boolean op) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        StandInPlayer player = new StandInPlayer(this, name, nextEntityId++, op, new Location(world, 0, 64, 0));
        players.put(name, player);
        logger.info(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
    }

    private void quit(StandInPlayer player) {
        players.remove(player.getName());
        logger.info(player.getName() + " left the game");
        callEvent(new PlayerQuitEvent(player));
    }

    void kick(StandInPlayer player, String reason) {
        if (players.get(player.getName()) == player) {
            print("[kick " + player.getName() + "] " + reason);
            // Only PlayerQuitEvent is fired here; Paper fires PlayerKickEvent before the player
            // leaves.
            quit(player);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** pos|poslook|look|flying name [x y z] [yaw pitch] ground|air [fast]; ~ or ~0.5 is relative. */
    private void move(StandInPlayer player, String[] w) {
        boolean position = w[0].startsWith("pos");
        boolean rotation = w[0].endsWith("look");
        PacketContainer packet = new PacketContainer(position
                ? (rotation ? Client.POSITION_LOOK : Client.POSITION)
                : (rotation ? Client.LOOK : Client.FLYING));
        Location from = player.getLocation();
        double x = from.getX(), y = from.getY(), z = from.getZ();
        float yaw = from.getYaw(), pitch = from.getPitch();
        int i = 2;
        if (position) {
            x = coordinate(w[i++], x);
            y = coordinate(w[i++], y);
            z = coordinate(w[i++], z);
            packet.getDoubles().write(0, x).write(1, y).write(2, z);
        }
        if (rotation) {
            yaw = (float) coordinate(w[i++], yaw);
            pitch = (float) coordinate(w[i++], pitch);
            packet.getFloat().write(0, yaw).write(1, pitch);
        }
        boolean onGround = w[i++].equals("ground");
        packet.getBooleans().write(0, onGround);
        // A client sends one movement packet each 50 ms tick; "fast" sends it at once, as a Timer cheat does
        if (!(i < w.length && w[i].equals("fast"))) {
            sleep(player.lastMove + 50 - System.currentTimeMillis());
        }
        player.lastMove = System.currentTimeMillis();
        receive(player, packet);
        // As on a real server, the movement is applied after the packet listeners have seen it
        player.location = new Location(world, x, y, z, yaw, pitch);
        player.onGround = onGround;
    }

    private static double coordinate(String word, double current) {
        if (word.startsWith("~")) {
            return current + (word.length() > 1 ? Double.parseDouble(word.substring(1)) : 0);
        }
        return Double.parseDouble(word);
    }

    private void receive(StandInPlayer player, PacketContainer packet) {
        PacketEvent event = PacketEvent.fromClient(this, packet, player);
        // Every listener gets every client packet in the order it was added, whatever its
        // whitelist or priority; ProtocolLib delivers only the packet types a listener registered
        // for, ordered by listener priority.
        packetListeners.forEach(listener -> listener.onPacketReceiving(event));
    }

    private void send(StandInPlayer player, PacketContainer packet) {
        PacketEvent event = PacketEvent.fromServer(this, packet, player);
        // As with client packets, no whitelist or priority filters these.
        packetListeners.forEach(listener -> listener.onPacketSending(event));
    }

    private void useEntity(StandInPlayer player, StandInPlayer target, WrappedEnumEntityUseAction action) {
        PacketContainer packet = new PacketContainer(Client.USE_ENTITY);
        packet.getIntegers().write(0, target.getEntityId());
        packet.getEnumEntityUseActions().write(0, action);
        receive(player, packet);
    }

    private static void sleep(long millis) {
        try {
            if (millis > 0) {
                Thread.sleep(millis);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void callEvent(Event event) {
        for (RegisteredListener handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    // Unlike Bukkit, which logs a handler's exception and goes on, this rethrows
                    // it as IllegalStateException, so later handlers miss the event and the action
                    // ends with its scheduled tasks left for the next action.
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    void print(String line) {
        out.println(line);
    }

    static String plain(Component message) {
        return PlainTextComponentSerializer.plainText().serialize(message);
    }

    // --- Server ---

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot sorted by name without regard to case, where Paper returns a live
        // unmodifiable view in join order.
        return List.copyOf(players.values());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        for (JavaPlugin plugin : plugins.values()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null && plugin.isEnabled()) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        // A command no enabled plug-in declares is only printed and fails; Paper would try its own
        // and vanilla commands or tell the sender it is unknown.
        print("[command " + sender.getName() + "] " + commandLine);
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public String getBukkitVersion() {
        // Fixed strings, while Paper reports the build it runs.
        return "1.21.4-R0.1-SNAPSHOT";
    }

    @Override
    public String getVersion() {
        return "git-Paper-232 (MC: 1.21.4)";
    }

    @Override
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    // --- PluginManager ---

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Only runs onDisable; Paper also unregisters the plug-in's listeners and cancels its tasks,
     * while here its event handlers and packet listeners stay in place.
     */
    @Override
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also registers non-public handlers declared on
        // the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new RegisteredListener(listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(RegisteredListener::priority));
    }

    // --- BukkitScheduler: runTask runs on the main thread before the next action ---

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return TASK;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each call starts a fresh daemon thread, which does not hold the JVM open, where Paper
        // runs async tasks on a pooled executor; the returned task is the shared TASK and tracks
        // nothing.
        Thread thread = new Thread(task, "Craft Scheduler Thread");
        thread.setDaemon(true);
        thread.start();
        return TASK;
    }

    // --- ProtocolManager: client packets go to onPacketReceiving, server packets to onPacketSending ---

    @Override
    public void addPacketListener(PacketListener listener) {
        packetListeners.add(listener);
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            print("[chat CONSOLE] " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(plain(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    }
}
