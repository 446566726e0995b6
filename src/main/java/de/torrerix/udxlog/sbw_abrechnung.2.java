package de.torrerix.udxlog;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import java.util.Arrays;

public class sbw_abrechnung extends Service {
    static sbw_abrechnung mostCurrent;
    public static BA processBA;

    /*
     * Builds the HTML statistics page: the entries of gm_ziele are laid out in three
     * columns side by side, with a popup link to the worked callsigns from groupedCallsigns.
     */
    public static String _sbw_statistik_neu(Map gm_ziele, Map groupedCallsigns) throws Exception {
        mostCurrent._starter._cl._lg("SBW_Statistik_Neu");

        // number of table rows, the entries are split over three columns
        int rowsPerColumn = (int) (Common.Ceil(gm_ziele.getSize() / 3.0));

        StringBuilderWrapper stringBuilderWrapper = new StringBuilderWrapper();
        stringBuilderWrapper.Initialize();
        stringBuilderWrapper.Append("\n" +
                "                <!DOCTYPE html>\n" +
                "                <html>\n" +
                "                <head>\n" +
                "                <meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">\n" +
                "\n" +
                "                <style Type=\"text/css\">\n" +
                "                /* --- Standards setzen --- */\n" +
                "                body {font-family:Arial, sans-serif; font-size:14px; background-color:#ffffff; color:#000000}\n" +
                "                \n" +
                "                /* --- Linkfarben --- */\n" +
                "                a {color: #000000}\n" +
                "                \n" +
                "                /* Linfarbe f\u00fcr X \u00fcberschreiben */\n" +
                "                a.a-x {color: #ffffff}\n" +
                "                \n" +
                "                /* --- Tabellenkopfbreite --- */\n" +
                "                th {width: 30px}\n" +
                "                \n" +
                "                /* Tabellenkopf Text mittig */\n" +
                "                .tg .tg-031e{text-align:center}\n" +
                "                \n" +
                "                .tg {border-collapse:collapse; border-spacing:0}\n" +
                "                .tg td{padding:5px 5px; border-style:solid; border-width:1px; overflow:hidden; word-break:normal; white-space:nowrap}\n" +
                "                .tg th{font-weight: normal; padding:5px 5px; border-style:solid; border-width:1px; overflow:hidden; word-break:normal; white-space:nowrap}\n" +
                "                \n" +
                "                .tg .tg-hy62 {background-color:#c0c0c0}\n" +
                "                .tg .tg--    {text-align:center}\n" +
                "                .tg .tg-X    {text-align:center; background-color:#000000}\n" +
                "                .tg .tg-1    {text-align:center; background-color:#fe0000}\n" +
                "                .tg .tg-2    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-3    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-4    {text-align:center; background-color:#9aff99}\n" +
                "                .tg .tg-5    {text-align:center; background-color:#9aff99}\n" +
                "                </style>\n" +
                "                \n" +
                "\n" +
                "                <script language=\"JavaScript\">\n" +
                "                function popup(sitedata) {\n" +
                "                w=200;\n" +
                "                h=100;\n" +
                "                x=screen.availWidth/2-w/2;\n" +
                "                y=screen.availHeight/2-h/2;\n" +
                "                var popupWindow=window.open('','','width='+w+',height='+h+',left='+x+',top='+y+',screenX='+x+',screenY='+y);\n" +
                "                popupWindow.document.write('<html><head></head><body><b>Gearbeitete Rufzeichen:</b></br>'+sitedata+'</br></br><button onclick=\"javascript:self.close()\">Close</button></br>(Button funktioniert leider nur im Browser, nicht im UDXLog WebView)</body></html>');\n" +
                "                }\n" +
                "                </script>\n" +
                "                \n" +
                "                </head>\n" +
                "                \n" +
                "                <body>\n" +
                "\n" +
                "                <table class=\"tg\">\n" +
                "                <tr>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                <th class=\"tg-031e\" rowspan=\"2\">Berg</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">2m</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">70cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">23cm</th>\n" +
                "                <th class=\"tg-031e\" colspan=\"2\">13cm</th>\n" +
                "                </tr>\n" +
                "                <tr>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                <td class=\"tg-031e\">B</td>\n" +
                "                <td class=\"tg-031e\">T</td>\n" +
                "                </tr>");
        stringBuilderWrapper.Append("\n");


        int _ht = 0;
        int _hv = 0;
        int i = 0;
        String[] _wrk;
        String[] _wl;
        String[] _wr;
        String[] _wf;
        String[] _wt;
        // callsigns of the third column; keeps its value from earlier rows
        String[] _wv = null;

        for (i = 0; i <= rowsPerColumn - 1; i++) {
            _ht = rowsPerColumn + i;
            _hv = rowsPerColumn * 2 + i;

            _wl = (String[]) (gm_ziele.GetValueAt(i));
            _wr = (String[]) (gm_ziele.GetValueAt(_ht));
            _wf = (String[]) (groupedCallsigns.GetValueAt(i));
            _wt = (String[]) (groupedCallsigns.GetValueAt(_ht));

            /* clear _wrk */
            _wrk = new String[11];
            Arrays.fill(_wrk, "");

            try {
                if (_hv < gm_ziele.getSize()) {
                    _wrk[10] = BA.ObjectToString(gm_ziele.GetKeyAt(_hv));
                    String[] valuesRow = (String[]) (gm_ziele.GetValueAt(_hv));
                    for (int j = 0; j <= valuesRow.length - 1; j++) {
                        _wrk[j] = valuesRow[j];
                    }
                    _wv = (String[]) (groupedCallsigns.GetValueAt(_hv));
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent._starter._cl._lg(BA.ObjectToString(Common.LastException(processBA)));
            }


            stringBuilderWrapper.Append("\n" +
                    "  <tr>\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (gm_ziele.GetKeyAt(i))) + "</td>\n" +
                    "                <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[0])) + "\">" + Common.SmartStringFormatter("", (_wl[0])) + "</td>");

            if (_wl[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[5])) + "\">" + Common.SmartStringFormatter("", (_wl[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[5])) + "')\">" + Common.SmartStringFormatter("", (_wl[5])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[1])) + "\">" + Common.SmartStringFormatter("", (_wl[1])) + "</td>");

            if (_wl[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[6])) + "\">" + Common.SmartStringFormatter("", (_wl[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[6])) + "')\">" + Common.SmartStringFormatter("", (_wl[6])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[2])) + "\">" + Common.SmartStringFormatter("", (_wl[2])) + "</td>");

            if (_wl[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[7])) + "\">" + Common.SmartStringFormatter("", (_wl[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[7])) + "')\">" + Common.SmartStringFormatter("", (_wl[7])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wl[3])) + "\">" + Common.SmartStringFormatter("", (_wl[3])) + "</td>");

            if (_wl[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[8])) + "\">" + Common.SmartStringFormatter("", (_wl[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wl[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wf[8])) + "')\">" + Common.SmartStringFormatter("", (_wl[8])) + "</a></td>");
            }

            // second column

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (gm_ziele.GetKeyAt(_ht))) + "</td>\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[0])) + "\">" + Common.SmartStringFormatter("", (_wr[0])) + "</td>");

            if (_wr[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[5])) + "\">" + Common.SmartStringFormatter("", (_wr[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[5])) + "')\">" + Common.SmartStringFormatter("", (_wr[5])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                               <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[1])) + "\">" + Common.SmartStringFormatter("", (_wr[1])) + "</td>");


            if (_wr[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[6])) + "\">" + Common.SmartStringFormatter("", (_wr[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[6])) + "')\">" + Common.SmartStringFormatter("", (_wr[6])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[2])) + "\">" + Common.SmartStringFormatter("", (_wr[2])) + "</td>");


            if (_wr[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[7])) + "\">" + Common.SmartStringFormatter("", (_wr[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[7])) + "')\">" + Common.SmartStringFormatter("", (_wr[7])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "                    <td class=\"tg-" + Common.SmartStringFormatter("", (_wr[3])) + "\">" + Common.SmartStringFormatter("", (_wr[3])) + "</td>");

            if (_wr[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[8])) + "\">" + Common.SmartStringFormatter("", (_wr[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wr[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wt[8])) + "')\">" + Common.SmartStringFormatter("", (_wr[8])) + "</a></td>");
            }

            // third column

            stringBuilderWrapper.Append("\n" +
                    "    <td class=\"tg-hy62\">" + Common.SmartStringFormatter("", (_wrk[10])) + "</td>\n" +
                    "    <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[0])) + "\">" + Common.SmartStringFormatter("", (_wrk[0])) + "</td>");


            if (_wrk[5].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[5])) + "\">" + Common.SmartStringFormatter("", (_wrk[5])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[5])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[5])) + "')\">" + Common.SmartStringFormatter("", (_wrk[5])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                               <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[1])) + "\">" + Common.SmartStringFormatter("", (_wrk[1])) + "</td>");


            if (_wrk[6].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[6])) + "\">" + Common.SmartStringFormatter("", (_wrk[6])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[6])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[6])) + "')\">" + Common.SmartStringFormatter("", (_wrk[6])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                   <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[2])) + "\">" + Common.SmartStringFormatter("", (_wrk[2])) + "</td>");

            if (_wrk[7].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[7])) + "\">" + Common.SmartStringFormatter("", (_wrk[7])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[7])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[7])) + "')\">" + Common.SmartStringFormatter("", (_wrk[7])) + "</a></td>");
            }


            stringBuilderWrapper.Append("\n" +
                    "                                   <td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[3])) + "\">" + Common.SmartStringFormatter("", (_wrk[3])) + "</td>");

            if (_wrk[8].equals("-")) {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[8])) + "\">" + Common.SmartStringFormatter("", (_wrk[8])) + "</td>");
            } else {
                stringBuilderWrapper.Append("<td class=\"tg-" + Common.SmartStringFormatter("", (_wrk[8])) + "\"><a href=\"javascript:popup('" + Common.SmartStringFormatter("", (_wv[8])) + "')\">" + Common.SmartStringFormatter("", (_wrk[8])) + "</a></td>");
            }

            stringBuilderWrapper.Append("\n" +
                    "  </tr>");

            stringBuilderWrapper.Append("\n");
        }
        stringBuilderWrapper.Append("  </table>\n" +
                "</body>\n" +
                "</html>");
        return stringBuilderWrapper.ToString();
    }
}
