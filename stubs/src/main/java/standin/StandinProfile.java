// Stand-in for the Paper server (not the real server): a player profile with its textures.
package standin;

import java.net.URL;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.profile.PlayerTextures;

/**
 * Keeps id, name and a skin; skins set on returned textures reach the profile only through
 * setTextures.
 */
public final class StandinProfile implements PlayerProfile {
    private final UUID id;
    private final String name;
    private URL skin;

    StandinProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerTextures getTextures() {
        URL[] held = {skin};
        return new PlayerTextures() {
            @Override
            public URL getSkin() {
                return held[0];
            }

            @Override
            public void setSkin(URL url) {
                held[0] = url;
            }
        };
    }

    @Override
    public void setTextures(PlayerTextures textures) {
        skin = textures.getSkin();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayerProfile p && p.getId().equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
