/*
 * Reads a comma-separated nickname list from a YAML file in the plugin folder, then serves a
 * random entry or the list's length. loadNicknames must run first to fill the array. Until it
 * does, or when the file holds no names, getRandomNickname returns "Steve" and getNicknameSize
 * returns 0.
 */
package me.cyberia.nicksystem.nickname;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class NickNameManager {

    /**
     * Stays null until loadNicknames reads a non-empty value; both getters treat null like an
     * empty array.
     */
    private String[] nicknameArray = null;

    private File file;
    private FileConfiguration fileConfiguration;

    private Random random = new Random();

    public void loadNicknames() throws IOException {
        this.file = new File("plugins//NickSystem//Nicknames.yml");
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);

        // A missing or empty file gets an empty "Nicknames" key written; a missing key reads as empty.
        if (!file.exists() || file.length() <= 0) {
            this.fileConfiguration.set("Nicknames", "");
            this.fileConfiguration.save(this.file);
        }

        // An empty value prints setup help and returns early, so any array from an earlier load is
        // kept.
        if (this.fileConfiguration.getString("Nicknames", "").equalsIgnoreCase("")){
            System.out.println("--- NickSystem ---");
            System.out.println("No Auto-Nickname was found");
            System.out.println("If you want that players can use Auto-Nicknames please insert it into File Nicknames.yml");
            System.out.println("If you not want Auto-Nicknames you can disable it in the config.yml");
            System.out.println("When you insert Nicknames it should look like: 'Alex,Peter,Something'");
            System.out.println("Beetween every Nickname there must be a ','");
            System.out.println("When you have Questions ask them on Spigot.");
            System.out.println("And have fun with the Plugin :)");
            System.out.println("--- NickSystem ---");
            return;
        }

        // Splits on commas without trimming: "Alex,Peter,Something" gives three entries, and
        // "Alex, Peter" keeps the leading space in " Peter".
        nicknameArray = this.fileConfiguration.getString("Nicknames").split(",");
        System.out.println("--- NickSystem ---");
        System.out.println("A few nicknames were found.");
        System.out.println("--- NickSystem ---");
    }

    public String getRandomNickname(){
        if (nicknameArray == null || nicknameArray.length == 0){
            return "Steve";
        } else{
            // nextInt(length) yields 0 to length-1, so a length of 3 picks index 0, 1 or 2.
            return nicknameArray[random.nextInt(nicknameArray.length)];
        }
    }

    public int getNicknameSize(){
        if (nicknameArray == null || nicknameArray.length == 0){
            return 0;
        } else{
            return nicknameArray.length;
        }
    }
}
