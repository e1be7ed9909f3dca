// Stand-in for the Paper server (not the real server): the profile ban list.
package standin;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.BanEntry;
import org.bukkit.ban.ProfileBanList;

public final class Bans implements ProfileBanList {
    private record Ban(PlayerProfile getBanTarget, String getReason, Date getExpiration, String getSource)
            implements BanEntry<PlayerProfile> {
    }

    /**
     * Bans live only in memory, keyed by profile id; Paper's server also saves them to a file.
     */
    final Map<UUID, BanEntry<PlayerProfile>> entries = new LinkedHashMap<>();

    @Override
    public BanEntry<PlayerProfile> addBan(PlayerProfile target, String reason, Date expires, String source) {
        Ban ban = new Ban(target, reason, expires, source);
        entries.put(target.getId(), ban);
        return ban;
    }

    @Override
    public boolean isBanned(PlayerProfile target) {
        BanEntry<PlayerProfile> ban = entries.get(target.getId());
        return ban != null && (ban.getExpiration() == null || ban.getExpiration().after(new Date()));
    }

    @Override
    public void pardon(PlayerProfile target) {
        entries.remove(target.getId());
    }
}
