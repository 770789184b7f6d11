/*
 * Auto-equip settings: four instruction strings limited by @Length(100) and null by default, plus
 * a hangar picked from a list that ShipSupplier provides.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Length;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.gui.tree.components.JListField;

import eu.garvibex.leanon00.Main.configs.utils.ShipSupplier;

public class AutoEquipConfig {

    @Option(value = "Remove Shields Gen Instruction", description = "")
    @Length(100)
    public String removeShields = null;


    @Option(value = "Remove Speed Gen Instruction", description = "")
    @Length(100)
    public String removeSpeedGen = null;

    @Option(value = "Equip Shields Gen Instruction", description = "")
    @Length(100)
    public String addShields = null;


    @Option(value = "Equip Speed Gen Instruction", description = "")
    @Length(100)
    public String addSpeedGen = null;

    /**
     * -1 is the value before a hangar is chosen from the ShipSupplier list.
     */
    @Option(value = "Collecting Hangar (5-3)", description = "Ship 5-3 Hangar. Must be in favourites")
    @Editor(JListField.class)
    @Options(ShipSupplier.class)
    public Integer collectHangar = -1;  
   
}
