/*
 * Formation changer thresholds: minimum shield for the heart and drill formations and minimum HP,
 * each limited to 100_000–9_000_000 in steps of 25_000. The defaults are 700_000, 700_000 and
 * 400_000.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

public class SmartFormationChangerConfig {

    @Option(value = "Min Shield For Heart Formation", description = "")
    @Num(min = 100_000, max = 9_000_000, step = 25_000)
    public int heartShield = 700_000;

    @Option(value = "Min Shield For Drill Formation", description = "")
    @Num(min = 100_000, max = 9_000_000, step = 25_000)
    public int drillShield = 700_000;


    @Option(value = "Min Hp For Conf", description = "")
    @Num(min = 100_000, max = 9_000_000, step = 25_000)
    public int minHp = 400_000;
 
}
