import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The music. Track 0 plays on the title, 1 at home and in the dress-up, 2 on the city map and
 * 2 + place in the rounds, each looped. It plays while both musicOn (key 0 in every scene) and
 * optionOn (the title menu's sound entry) are on.
 */
final class SceneManager {
    boolean musicOn = true;
    boolean optionOn = true;
    /**
     * The track of the current scene; -1 before the first play.
     */
    int track = -1;
    Player player = null;

    /**
     * Makes track the current one and starts it when music is on.
     */
    void play(int track) {
        this.stop();
        this.track = track;
        if (this.musicOn && this.optionOn) {
            try {
                InputStream stream = this.getClass().getResourceAsStream("/res/music/" + track + ".mid");
                this.player = Manager.createPlayer(stream, "audio/midi");
                this.player.setLoopCount(-1);
                this.player.start();
            } catch (Exception e) {
                // No sound device: the game goes on without music.
                System.out.println("music " + track + ": " + e);
                this.player = null;
            }
        }
    }

    /**
     * Stops and frees the playing track; the current track is kept.
     */
    void stop() {
        if (this.player != null) {
            try {
                this.player.stop();
            } catch (Exception e) {
                System.out.println("music stop: " + e);
            }
            this.player.close();
            this.player = null;
        }
    }

    void release() {
        this.stop();
    }

    /**
     * Starts or stops the current track after musicOn changed.
     */
    void applyMusicSwitch() {
        if (this.musicOn && this.optionOn) {
            if (this.player == null && this.track != -1) {
                this.play(this.track);
            }
        } else {
            this.stop();
        }
    }

    /**
     * Starts or stops the current track after optionOn changed, and labels the menu entry with
     * what choosing it does next.
     */
    void applyOption() {
        ConstantTables.menuItems[2] = this.optionOn ? "声音：关" : "声音：开";
        this.applyMusicSwitch();
    }
}
