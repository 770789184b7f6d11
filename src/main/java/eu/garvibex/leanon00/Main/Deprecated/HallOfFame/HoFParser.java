/*
 * Scans hall-of-fame HTML one line at a time: parse switches a static mode when it sees the
 * opening tag of the positive table or the NPC table, files lines into the list for that mode, and
 * returns to None on a closing table tag. GetPvePoint and GetPvPPoint read fixed positions in the
 * positive-table lines, GetNpcStats walks the NPC cell lines in groups of four to fill npcHashMap,
 * and Clear empties both lists. All state is static, so every caller shares the same mode, lists
 * and map.
 */
package eu.garvibex.leanon00.Main.Deprecated.HallOfFame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class HoFParser {
    enum EHoF_Type {
        None,
        Npc,
        PvE_PvP
    }

    /**
     * Current table being read; it persists between parse calls until a closing table tag resets
     * it.
     */
    public static EHoF_Type ParsedType = EHoF_Type.None;
    public static ArrayList<String> Pve_PvP_Strings = new ArrayList<String>();

    public static ArrayList<String> Npc_Strings = new ArrayList<String>();

    public static void parse(String line)
    {
        // Unlike the NPC branch, the positive table's lines are not cleared here, so they pile up
        // until Clear is called.
        if (line.startsWith("<table border=\"0\" class=\"hof_daily_unitsTable hof_ranking_table\" id=\"daily_positive\" cellspacing=\"0\">"))
        {
            ParsedType = EHoF_Type.PvE_PvP;
        }
        else if (line.startsWith("<table class=\"hof_shooting_table\" id=\"daily_npc_points\">"))
        {
            ParsedType = EHoF_Type.Npc;
            Npc_Strings.clear();
        }

        // Checked after the opening tags, so a closing-tag line is never stored and always ends
        // the current mode.
        if (line.startsWith("</table>"))
        {
            ParsedType = EHoF_Type.None;
            return;
        }

        switch (ParsedType)
        {
            case Npc:
                // Only cell lines whose class starts with "rank" are kept, stored untrimmed; the
                // table's opening line fails this test.
                if (line.trim().startsWith("<td class=\"rank"))
                {
                    Npc_Strings.add(line);
                }
                break;

            case PvE_PvP:
                // Every line is stored, including the table's opening line, because the mode is
                // set before this switch; that line is element 0.
                Pve_PvP_Strings.add(line);
                break;
        }

    }

    public static long GetPvePoint()
    {
        if (Pve_PvP_Strings.isEmpty()) return 0;
        // Position 81 in the collected lines holds the PvE amount, so fewer than 82 lines gives 0;
        // a non-numeric cell throws NumberFormatException to the caller.
        if(Pve_PvP_Strings.size() <= 81 || Pve_PvP_Strings.get(81) == null) return 0;

        return Long.parseLong(
                    Pve_PvP_Strings.get(81).replace("<td class=\"hof_units_amount\">","")
                            .replace("</td>","")
                            .replace(".","")
                            .replace(",","")
                            .replaceAll("\\s", ""));
    }
    public static long GetPvPPoint()
    {
        if (Pve_PvP_Strings.isEmpty()) return 0;

        // Same as GetPvePoint but at position 33, so 34 or more lines are needed.
        if(Pve_PvP_Strings.size() <= 33 || Pve_PvP_Strings.get(33) == null) return 0;
        return Long.parseLong(
                Pve_PvP_Strings.get(33).replace("<td class=\"hof_units_amount\">","")
                        .replace("</td>","")
                        .replace(".","")
                        .replace(",","")
                        .replaceAll("\\s", ""));
    }

    /**
     * Insertion order keeps NPCs in the order first seen; HallOfFameStats writes to the same map.
     */
    public static HashMap<String,Npc> npcHashMap = new LinkedHashMap<>();
    public static HashMap<String,Npc> GetNpcStats()
    {
        int ind = 0;
        int Count = Npc_Strings.size();
        try {
            // Each NPC takes four lines: name at ind, kills at ind+2, rank points at ind+3, and
            // the next name at ind+4; with 8 lines, groups start at 0 and 4.
            while (ind < Npc_Strings.size())
            {
                //Name line
                String name = Npc_Strings.get(ind).replace("<td class=\"rank_name_font\">","").replace("</td>","");
                ind += 2; if (ind > Count) break;
                //Kills
                long kills = Long.parseLong(Npc_Strings.get(ind).replace("<td class=\"rank_points_font\">","").replace("</td>","").replace(".","").replace(",","").replaceAll("\\s", ""));
                ind += 1; if (ind > Count) break;
                //Rank points
                long rankPoints = Long.parseLong(Npc_Strings.get(ind).replace("<td class=\"rank_points_font\">","").replace("</td>","").replace(".","").replace(",","").replaceAll("\\s", ""));
                ind += 1; if (ind > Count) break;
                if(!npcHashMap.containsKey(name)){
                    npcHashMap.put(name,new Npc(name,kills,rankPoints));
                }else{
                    npcHashMap.get(name).Update(kills,rankPoints);
                }
            }
        }catch (Exception e){e.printStackTrace();}

        return npcHashMap;

    }

    /**
     * Leaves ParsedType and npcHashMap unchanged.
     */
    public static void Clear()
    {
        Pve_PvP_Strings.clear();
        Npc_Strings.clear();
    }
}
