/*
 * Fetches the daily hall-of-fame page through the backpage connection and pulls out rank points,
 * PvP and PvE point values, and per-NPC kill and point rows, storing the NPC figures in
 * HoFParser's shared static map. ShowStats and Update queue getHallOfFame on a single-thread
 * executor, while onTickTask calls it directly on the tick thread when the static update flag is
 * true. The updating flag makes a call that overlaps a running fetch return at once, and the
 * finally block always clears it. After a full parse, HoFParser.Clear empties the parser's line
 * lists.
 */
package eu.garvibex.leanon00.Main.Deprecated.HallOfFame;

import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.utils.Time;
import com.github.manolo8.garvibex.utils.http.Method;

import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.BackpageAPI;
import eu.garvibex.leanon00.Events.Listeners.StatsActionsListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@Feature(name = "Hall Of Fame", description = "", enabledByDefault = true)
public class HallOfFameStats implements  Task, Listener, StatsActionsListener {

    private BackpageManager backpageManager;
    private final BackpageAPI backpageAPI;
    /**
     * Last values parsed from rows of the positive table; a failed fetch or a missing row leaves
     * the previous value in place.
     */
    private double pvpPoints = 0;
    private double pvePoints = 0;

    /**
     * Daily rank points from the hof_daily_points_points line, with separators and whitespace
     * removed, so "1.234.567" is stored as 1234567.
     */
    private long rankpoints;
    /**
     * One worker thread, so queued fetches run one after another and never on the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HallOfFameStats(BackpageManager backpageManager,BackpageAPI backpageAPI) {
        this.backpageManager = backpageManager;
        this.backpageAPI = backpageAPI;
    }

    /**
     * The sleep and request run on this task's own thread, off the caller's. Update does the same
     * fetch.
     */
    @Override
    public void ShowStats() {
        executor.execute(
                () -> getHallOfFame()
        );
    }

    @Override
    public void Update() {
        executor.execute(
                () -> getHallOfFame()
        );
    }


    public void print(Object line) {
        System.out.println(line);
    }
    @Override
    public void Reset() {

    }

    /**
     * Guard shared by the executor path and the tick path, so at most one fetch runs at a time.
     */
    private final AtomicBoolean updating = new AtomicBoolean();
    public static void ForceUpdate(){

    }

    private void getHallOfFame(){
        // If a fetch is already running, this call returns without doing anything and is not
        // queued for later.
        if(!updating.compareAndSet(false, true)){
            return;
        }
        try {
            Time.sleep(500);
            HttpURLConnection con = backpageManager.getConnection("indexInternal.es?action=internalHallofFame&view=dailyRank", Method.GET,2000).getConnection();
            con.setDoOutput(true);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            // Only trimmed lines that start with a tag are kept, and script lines are dropped, so
            // the joined response holds markup without scripts.
            while ((inputLine = in.readLine()) != null) {
                inputLine = inputLine.trim();
                if(!inputLine.startsWith("<"))
                    continue;
                if(inputLine.startsWith("<script")||inputLine.startsWith("</script")){
                    continue;
                }else if(inputLine.startsWith("<div id=\"hof_daily_points_points\">")){
                    // A non-numeric value here throws, which ends the whole parse in the catch
                    // below; the rank-points line is consumed and never added to the response.
                    rankpoints = Long.parseLong(inputLine
                            .replace("<div id=\"hof_daily_points_points\">","")
                            .replace("</div>","")
                            .replace(".","")
                            .replace(",","")
                            .replaceAll("\\s", ""));
                    continue;
                }
                response.append(inputLine);
            }
            in.close();

            String ans = response.toString();


            // Jsoup parses the joined lines as one document, so markup split across lines is
            // rebuilt.
            Document doc = Jsoup.parse(ans);
            Elements elems = doc.select("#daily_positive > tbody > tr");



            for(Element elem :elems){

                String type = elem.select("hof_units_text").text(); //line 1 name
                // td:eq(4) picks the cell at zero-based index 4, the fifth cell in the row.
                String val = elem.select("td:eq(4)").text(); //line 3
                // Row position in the positive table picks the value. Row 5 sets pvpPoints only.
                // Rows 7 and 13 fall through to set pvePoints, so when both exist row 13's value is
                // the one kept. Every other row is skipped.
                switch (elems.indexOf(elem)){
                    case 5:
                        // The cell text is used as the format string and val as an argument the
                        // format never uses, so the result is the text itself when it holds no
                        // '%'; then "12.345" parses as 12345.
                        pvpPoints = Double.parseDouble(String.format(elem.select("td:eq(4)").text(),val)
                                .replace(".","")
                                .replace(",","")
                                .replaceAll("\\s", ""));
                        continue;
                    case 7:
                    case 13:
                        break;
                    default:
                        continue;
                }

                pvePoints = Double.parseDouble(String.format(elem.select("td:eq(4)").text(),val)
                        .replace(".","")
                        .replace(",","")
                        .replaceAll("\\s", ""));
            }
            // Case 3 falls through to default, so every row of the negative table is read and then
            // skipped.
            Elements elemss = doc.select("#daily_negative  > tbody > tr");
            for (Element elem :elemss){

                String line3 = elem.select("td:eq(4)").text(); //line 3
                String line1 = elem.select("hof_units_text").text(); //line1
                switch (elemss.indexOf(elem)){
                    case 3:

                    default:
                        continue;
                }
            }

            //NPC stats
            elems = doc.select("#daily_npc_points > tbody > tr");

            for(Element elem :elems) {

                // first row is the table header
                if(elems.indexOf(elem) == 0)
                    continue;

                // The name cell is the key in HoFParser.npcHashMap, so rows with the same name on
                // later fetches update one entry.
                String name = elem.select("td.rank_name_font").text();
                String kills = elem.select("td:eq(4)").text().replace(".","").replace(",","");
                // This local shadows the rankpoints field and holds the row's points column. Kills
                // and points have their separators stripped as above, so "1.234" parses as 1234.
                String rankpoints = elem.select("td:eq(6)").text().replace(".","").replace(",","");


                // The first fetch that sees a name sets both the initial and the updated values;
                // later fetches change only the updated ones, so the first values stay for as long
                // as the map holds the entry.
                if(!HoFParser.npcHashMap.containsKey(name)){
                    HoFParser.npcHashMap.put(name,new Npc(name,Long.parseLong(kills),Long.parseLong(rankpoints)));
                }else{
                    HoFParser.npcHashMap.get(name).Update(Long.parseLong(kills),Long.parseLong(rankpoints));
                }

            }
            print("HOF Was parsed!");
            // Empties only HoFParser's line lists; npcHashMap and this object's fields keep their
            // values.
            HoFParser.Clear();
        } catch (Exception e){
            // Network or number-format failures land here; fields set before the failure keep
            // their new values and the NPC rows after it are not read.
            e.printStackTrace();
        } finally {
            updating.set(false);
        }


    }
    /**
     * Package-visible trigger read on each tick; it is reset after one fetch attempt.
     */
    static boolean update = false;
    @Override
    public void onTickTask() {
        if(update){
            System.out.println("UPDATE on the way!!");
            // Runs on the tick thread itself, including the half-second sleep and the request, and
            // returns at once if an executor fetch holds the guard.
            getHallOfFame();
            update = false;
        }
    }
}
