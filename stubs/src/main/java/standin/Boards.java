// Stand-in for the Paper server (not the real server): scoreboards, their objectives and scores.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Boards implements ScoreboardManager {
    private final Board main = new Board();

    @Override
    public Scoreboard getMainScoreboard() {
        return main;
    }

    @Override
    public Scoreboard getNewScoreboard() {
        return new Board();
    }

    public static final class Board implements Scoreboard {
        private final Map<String, Obj> objectives = new LinkedHashMap<>();

        @Override
        public Objective registerNewObjective(String name, Criteria criteria, Component displayName) {
            if (objectives.containsKey(name))
                throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
            // The criteria argument is ignored, while Bukkit keeps it on the objective.
            Obj o = new Obj(this, name, displayName);
            objectives.put(name, o);
            return o;
        }

        @Override
        public Objective getObjective(String name) {
            return objectives.get(name);
        }

        @Override
        public Objective getObjective(DisplaySlot slot) {
            return objectives.values().stream().filter(o -> o.slot == slot).findFirst().orElse(null);
        }
    }

    public static final class Obj implements Objective {
        private final Board board;
        private final String name;
        private Component displayName;
        private DisplaySlot slot;
        /** Entry name to score, in the order they were made. */
        public final Map<String, Line> scores = new LinkedHashMap<>();

        Obj(Board board, String name, Component displayName) {
            this.board = board;
            this.name = name;
            this.displayName = displayName;
        }

        @Override
        public Component displayName() {
            return displayName;
        }

        @Override
        public void displayName(Component displayName) {
            this.displayName = displayName;
        }

        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            for (Obj other : board.objectives.values())
                if (other.slot == slot)
                    other.slot = null;
            this.slot = slot;
        }

        @Override
        public DisplaySlot getDisplaySlot() {
            return slot;
        }

        @Override
        public Score getScore(String entry) {
            return scores.computeIfAbsent(entry, Line::new);
        }

        @Override
        public void unregister() {
            // The objective can still be used after this, while Bukkit's objective throws
            // IllegalStateException once it is unregistered.
            board.objectives.remove(name);
        }
    }

    public static final class Line implements Score {
        private final String entry;
        private int score;
        private Component customName;

        Line(String entry) {
            this.entry = entry;
        }

        @Override
        public String getEntry() {
            return entry;
        }

        @Override
        public int getScore() {
            return score;
        }

        @Override
        public void setScore(int score) {
            this.score = score;
        }

        @Override
        public Component customName() {
            return customName;
        }

        @Override
        public void customName(Component customName) {
            this.customName = customName;
        }
    }
}
