/*
 * Bomber settings: two key bindings, flags, a bot profile chosen from ConfigSupplier, and five
 * waves, each with a range and a minimum distance between mines. getConfigs collects the waves
 * into a list in wave order.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.gui.tree.components.JListField;

import eu.garvibex.leanon00.Main.configs.utils.ConfigSupplier;

import java.util.LinkedList;

public class BomberConfig {

    @Option("mine key")
    public Character INFECT_KEY = '2';

    @Option("formation key")
    public Character FORMATION_KEY = '2';

    @Option("Test Movement")
    public boolean TEST = false;

    @Option(value = "Start wave at 1", description = "If false, will start at 5")
    public boolean START_FROM_NEAR_STATION = true;


    @Option(value = "ChangeConfigAfter", description = "")
    public boolean changeConfigAfter = true;

    @Option("Bot profile to set after mines")
    @Editor(JListField.class)
    @Options(ConfigSupplier.class)
    public String BOT_PROFILE = "config";

	/**
	 * Default ranges grow from 550 to 1350 and distances from 270 to 350. ENABLED is false for
	 * each wave, since it is never assigned.
	 */
	@Option("Wave 1")
    public MineCircleLogic wave1 = new MineCircleLogic(550, 270);

    @Option("Wave 2")
    public MineCircleLogic wave2 = new MineCircleLogic(800, 270);

    @Option("Wave 3")
    public MineCircleLogic wave3 = new MineCircleLogic(1000, 270);

    @Option("Wave 4")
    public MineCircleLogic wave4 = new MineCircleLogic(1200, 300);

    @Option("Wave 5")
    public MineCircleLogic wave5 = new MineCircleLogic(1350, 350);

	/**
	 * transient keeps this cached list out of serialized config.
	 */
	private transient LinkedList<MineCircleLogic> configs;

	/**
	 * The list is built on the first call and reused afterwards. It holds the wave objects
	 * themselves, so field edits show through, but reassigning a wave field after the first call
	 * leaves the old object in the list.
	 */
	public LinkedList<MineCircleLogic> getConfigs() {
        if (this.configs == null) {
            this.configs = new LinkedList<>();
            this.configs.add(wave1);
            this.configs.add(wave2);
            this.configs.add(wave3);
            this.configs.add(wave4);
            this.configs.add(wave5);
        }
        return this.configs;
    }
    /**
     * The class is not static, so each instance needs an enclosing BomberConfig.
     */
    public class MineCircleLogic {

        @Option("Range")
        @eu.garvibex.api.config.annotations.Number(min = 300, max = 3000, step = 50)
        public int range;

		@Option("Distance between mines")
        @eu.garvibex.api.config.annotations.Number(min = 270, max = 3000, step = 50)
        public int minMineDistance;

		@Option("Enabled")
        public boolean ENABLED;

		/**
		 * No bounds check happens here; the min, max and step limits exist only in the
		 * annotations.
		 */
		public MineCircleLogic(int r, int dist) {
            this.range = r;
            this.minMineDistance = dist;
        }

	}

    
   
}
