// Stand-in for the Paper server (not the real server): a villager with its trades, and the entity snapshots that carry one.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;

public final class StandinVillager extends StandinLiving implements Villager {
    private final List<MerchantRecipe> recipes = new ArrayList<>();
    private Profession profession = Profession.NONE;
    private int level = 1;
    public boolean adult = true;
    public boolean trading;

    public StandinVillager() {
        super(EntityType.VILLAGER, UUID.randomUUID());
    }

    @Override
    public List<MerchantRecipe> getRecipes() {
        return recipes;
    }

    @Override
    public boolean isTrading() {
        return trading;
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public Profession getProfession() {
        return profession;
    }

    @Override
    public int getVillagerLevel() {
        return level;
    }

    @Override
    public Type getVillagerType() {
        // The villager type is always plains in this stub, while on Paper it depends on the
        // villager.
        return Type.PLAINS;
    }

    /** Saves and restores a villager's name, profession, level, age and trades. */
    static final class Unsafe implements UnsafeValues {
        @Override
        public byte[] serializeEntity(Entity entity) {
            StandinVillager v = (StandinVillager) entity;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                out.writeUTF(v.customName() == null ? "" : MiniMessage.miniMessage().serialize(v.customName()));
                out.writeUTF(v.profession.getKey().getKey());
                out.writeInt(v.level);
                out.writeBoolean(v.adult);
                out.writeInt(v.recipes.size());
                for (MerchantRecipe r : v.recipes) {
                    out.writeUTF(r.getResult().getType().name());
                    out.writeInt(r.getResult().getAmount());
                    out.writeInt(r.getUses());
                    out.writeInt(r.getMaxUses());
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return bytes.toByteArray();
        }

        @Override
        public Entity deserializeEntity(byte[] data, World world, boolean preserveUUID) {
            // The world and preserveUUID arguments are ignored, so the copy always gets a fresh
            // random UUID, while Paper keeps the UUID when asked.
            StandinVillager v = new StandinVillager();
            try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
                String name = in.readUTF();
                v.customName(name.isEmpty() ? null : MiniMessage.miniMessage().deserialize(name));
                NamespacedKey profession = NamespacedKey.minecraft(in.readUTF());
                v.profession = () -> profession;
                v.level = in.readInt();
                v.adult = in.readBoolean();
                for (int i = in.readInt(); i > 0; i--) {
                    ItemStack result = new ItemStack(Material.valueOf(in.readUTF()), in.readInt());
                    // Ingredients, experience rewards and price multipliers are not kept, unlike
                    // Paper's round trip, which restores the whole trade.
                    v.recipes.add(new MerchantRecipe(result, in.readInt(), in.readInt(), false, 0, 0, 0, 0));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return v;
        }
    }
}
