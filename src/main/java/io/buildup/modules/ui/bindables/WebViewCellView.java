/*
 * Shows a list cell whose content is an HTML page rendered in an embedded WebView. The constructor
 * inflates the cell layout and looks up the WebView. bindData then checks that the model's html
 * text is present, loads a fixed HTML document held as a string literal, enables JavaScript and
 * installs a WebViewClient. That client intercepts every navigation the page starts, whether from
 * a tapped link or a script, and returns true each time, so the WebView never leaves the loaded
 * document; for the custom news scheme it first parses an id out of the URL. getView hands the
 * cell itself to the list code that binds it.
 */
package io.buildup.modules.ui.bindables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import buildup.mvp.BindableView;

import io.buildup.modules.R;
import io.buildup.modules.model.WebViewCell;

/**
 * A RelativeLayout that is also the bindable view, so the list adapter can bind a WebViewCell and
 * then add the returned view directly.
 */
public class WebViewCellView extends RelativeLayout implements BindableView<WebViewCell> {

    /**
     * Assigned only after init has finished, so it is still null while init runs; init uses its
     * own parameter for that reason.
     */
    private Context context;
    /**
     * Set once by setViews and reused on every bind; bindData uses it without a null check, so the
     * inflated layout must contain a WebView with id webview.
     */
    private WebView webView;

    private static final String SUBTYPE_AUDIO = "audio";


    /**
     * Builds the whole view hierarchy eagerly, so the WebView exists before the first bindData
     * call.
     */
    public WebViewCellView(Context context) {
        super(context);
        // Runs before the context field is set, which is harmless because init reads only its
        // argument.
        init(context);
        this.context = context;
    }

    /**
     * Inflates the layout, sets this view's own size and caches the WebView, in that order.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated views become children of this layout, which
        // is what lets findViewById in setViews find them; setViews must therefore run after this
        // call.
        inflater.inflate(R.layout.view_webview, this, true);
        // Full width and a wrapping height, so the cell's height follows the content the WebView
        // reports rather than a fixed size.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setViews();
    }

    /**
     * Looks up child views once, so later binds avoid repeated tree searches.
     */
    private void setViews() {
        webView = (WebView) findViewById(R.id.webview);
    }

    /**
     * Replaces what the cell shows with the embedded document, or leaves it unchanged when the
     * model has no html text.
     */
    @Override
    public void bindData(WebViewCell model) {
        // reset has an empty body, so this call clears nothing; a page loaded by an earlier bind
        // stays visible until another load replaces it.
        reset();
        // A null or empty html field skips the whole block: nothing is loaded, and JavaScript and
        // the client are left as they were. Only whether the field is empty matters here; its text
        // is never put into the page.
        if (model.html != null && !model.html.isEmpty()) {
            // The base URL resolves relative references in the document, such as the src of the
            // esi:include element, and gives the page an origin. The mime type and the "utf-8"
            // encoding agree, so the accented text in the literal decodes correctly. The head
            // loads the pym script that the widget scripts near the end call as pym.Parent, and
            // the closing style block lays out the gallery lists as wrapping rows of list items
            // that are each 50% wide, two per row.
            webView.loadDataWithBaseURL("https://beta.radio-portal.example", "<html>\n" +
                    "   <head>\n" +
                    "      <link rel='stylesheet' type='text/css' href='https://s3-eu-west-1.amazonaws.com/tiempodejuego/horarios.css'>\n" +
                    "      <link rel='stylesheet' type='text/css' href='https://s3-eu-west-1.amazonaws.com/tiempodejuego/horarios2.css'>\n" +
                    "      <script src='https://widgets.match-stats.example/media/widgets/js/pym.min.js'></script>\n" +
                    "      <meta content='width=device-width' name='viewport'>\n" +
                    "      <id></id>\n" +
                    "   </head>\n" +
                    "   <body><p>El&#160;<strong>Real Madrid</strong>&#160;remontó en el&#160;<strong>Estadio de la Cerámica</strong>&#160;un 2-0 en contra para terminar ganando por&#160;<strong>2-3 al Villarreal</strong>&#160;y seguir, una semana más,&#160;<a href=\"http://www.radio-site.example/resultados/laliga-2016-2017-clasificacion\" uri=\"_blank\"><strong>líder</strong>&#160;de LaLiga Santander</a>, un punto por encima del Barcelona.&#160;</p><div class='cope modNoticiaHomeRelacionados goles'>\n" +
                    "   <article class='article'>\n" +
                    "       <ul class='items'>\n" +
                    "           <li class='id simpleList'><a class='gol' shape='rect'>Goles: </a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='1 - 0, Trigueros' href='" + "http://media-cdn.radio-portal.example/resources/mp3/8/4/1488223298648.mp3" + "'>1 - 0, Trigueros</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='2 - 0, Trigueros' href='" + "http://media-cdn.radio-portal.example/resources/mp3/3/0/1488223298903.mp3" + "'>2 - 0, Trigueros</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='2 - 1, Bale' href='" + "http://media-cdn.radio-portal.example/resources/mp3/3/8/1488223298583.mp3" + "'>2 - 1, Bale</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='2 - 2, Cristiano Ronaldo (p)' href='" + "http://media-cdn.radio-portal.example/resources/mp3/5/1/1488223298715.mp3" + "'>2 - 2, Cristiano Ronaldo (p)</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='2 - 3, Morata' href='" + "http://media-cdn.radio-portal.example/resources/mp3/2/6/1488223298462.mp3" + "'>2 - 3, Morata</a></li>\n" +
                    "      </ul>\n" +
                    "   </article>\n" +
                    "</div><div class='cope'>\n" +
                    "   <div class='ultimos-videos'>\n" +
                    "      <div class='top'>\n" +
                    "           <h4>Destacados</h4>\n" +
                    "      </div>\n" +
                    "      <ul class='gallery'>\n" +
                    "<li><p><a class='audio' id='Ramos responde a Alves: \"Cuando las palabras vienen de un tío que un año ama a Brasil; otro, a España; y otro, a Italia, no tengo nada que decir\"' href='" + "http://media-cdn.radio-portal.example/resources/mp3/5/2/1488223298525.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/6/7/1500464354076.jpg" + "' alt='Ramos responde a Alves: \"Cuando las palabras vienen de un tío que un año ama a Brasil; otro, a España; y otro, a Italia, no tengo nada que decir\"' src='" + "http://media-cdn.radio-portal.example/resources/jpg/6/7/1500464354076.jpg" + "'><span class='watermark audio'></span>Ramos responde a Alves: \"Cuando las palabras vienen de un tío que un año ama a Brasil; otro, a España; y otro, a Italia, no tengo nada que decir\"</a></p></li><li><p><a class='audio' id='Escriba: \"Las normas dicen que después de un rebote la mano no ex' href='" + "http://media-cdn.radio-portal.example/resources/mp3/8/2/1488224768628.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/0/7/1488224599070.jpg" + "' alt='Escriba: \"Las normas dicen que después de un rebote la mano no ex' src='" + "http://media-cdn.radio-portal.example/resources/jpg/0/7/1488224599070.jpg" + "'><span class='watermark audio'></span>Escriba: \"Las normas dicen que después de un rebote la mano no ex</a></p></li><li><p><a class='audio' id='Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"' href='" + "http://media-cdn.radio-portal.example/resources/mp3/0/8/1488223268280.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/1/1488223737313.jpg" + "' alt='Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"' src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/1/1488223737313.jpg" + "'><span class='watermark audio'></span>Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"</a></p></li><li><p><a class='audio' id='Herrera en COPE de 8 a 9!' href='" + "http://media-cdn.radio-portal.example/resources/mp3/2/5/1494625122852.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/1/8/1494773613981.jpg" + "' alt='Herrera en COPE de 8 a 9!' src='" + "http://media-cdn.radio-portal.example/resources/jpg/1/8/1494773613981.jpg" + "'><span class='watermark audio'></span>Herrera en COPE de 8 a 9!</a></p></li>" +
                    "        </ul>\n" +
                    "    </div>\n" +
                    "</div>\n" +
                    "<div class='cope modNoticiaHomeRelacionados' style='margin-top:10px;'>\n" +
                    "   <article class='article'>\n" +
                    "       <ul class='items'>\n" +
                    "<li class='id simpleList'><a shape='rect' class='video' id='Entrevista a Isco' href='" + "http://media-cdn.radio-portal.example/resources/mp4/1/7/1495810421371.mp4" + "'>Entrevista a Isco</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='video' id='ctv-aua-isco-formato-web-buenomp4' href='" + "http://media-cdn.radio-portal.example/resources/mp4/0/8/1495812169580.mp4" + "'>ctv-aua-isco-formato-web-buenomp4</a></li>\n" +
                    "        </ul>\n" +
                    "    </article>\n" +
                    "</div>\n" +
                    "<div class='cope modNoticiaHomeRelacionados protagonistas'>\n" +
                    "   <article class='article'>\n" +
                    "      <div class='top'>\n" +
                    "           <h4>Protagonistas</h4>\n" +
                    "      </div>\n" +
                    "           <div class='middle'>" +
                    "               <ul class='items'>\n" +
                    "<li class='id simpleList'><a shape='rect' class='noticia' id='Piqué' href='tdjapp:news?identifier=660&amp;id=Piquéhttp://pre.radio-portal.example/noticias/deportes/pique-reaparece-tras-polemico-penalti-pitado-favor-del-real-madrid_660'>Piqué</a></li>" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='Bruno' href='" + "http://media-cdn.radio-portal.example/resources/mp3/0/8/1488223268280.mp3" + "'>Bruno</a></li>" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='Ramos' href='" + "http://media-cdn.radio-portal.example/resources/mp3/5/2/1488223298525.mp3" + "'>Ramos</a></li>" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='Fran Escribá' href='" + "http://media-cdn.radio-portal.example/resources/mp3/8/2/1488224768628.mp3" + "'>Fran Escribá</a></li>" +
                    "          </ul>\n" +
                    "       </div>\n" +
                    "   </article>\n" +
                    "</div>\n" +
                    "<div class='cope'>\n" +
                    "   <div class='ultimos-videos'>\n" +
                    "      <ul class='gallery'>\n" +
                    "<li><p><a class='video' id='Albert Rivera: \"El 9-N no se quiso gestionar cautelarmente\"' href='" + "http://media-cdn.radio-portal.example/resources/mp4/6/2/1484223687326.mp4" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/3/1484223680533.jpg" + "' alt='Albert Rivera: \"El 9-N no se quiso gestionar cautelarmente\"' src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/3/1484223680533.jpg" + "'><span class='watermark video'></span>Albert Rivera: \"El 9-N no se quiso gestionar cautelarmente\"</a></p></li><li><p><a class='audio' id='Herrera en COPE de 8 a 9 - ÁLVARO LORDÉN' href='" + "http://media-cdn.radio-portal.example/resources/mp3/4/1/1494620688114.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/9/9/1494623919199.jpg" + "' alt='Herrera en COPE de 8 a 9 - ÁLVARO LORDÉN' src='" + "http://media-cdn.radio-portal.example/resources/jpg/9/9/1494623919199.jpg" + "'><span class='watermark audio'></span>Herrera en COPE de 8 a 9 - ÁLVARO LORDÉN</a></p></li><li><p><a class='audio' id='Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"' href='" + "http://media-cdn.radio-portal.example/resources/mp3/0/8/1488223268280.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/1/1488223737313.jpg" + "' alt='Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"' src='" + "http://media-cdn.radio-portal.example/resources/jpg/3/1/1488223737313.jpg" + "'><span class='watermark audio'></span>Bruno, en Tiempo de Juego: \"Todos han visto que no es penalti, es involuntaria\"</a></p></li><li><p><a class='video' id='La emoción de una niña en EE.UU. al hablar de racismo' href='" + "http://media-cdn.radio-portal.example/resources/mp4/2/0/1485278545102.mp4" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/2/4/1485278538842.jpg" + "' alt='La emoción de una niña en EE.UU. al hablar de racismo' src='" + "http://media-cdn.radio-portal.example/resources/jpg/2/4/1485278538842.jpg" + "'><span class='watermark video'></span>La emoción de una niña en EE.UU. al hablar de racismo</a></p></li><li><p><a class='audio' id='Lo mejor de tiempo de juego (Jornada 12)' href='" + "http://media-cdn.radio-portal.example/resources/mp3/2/4/1480075581842.mp3" + "'><img data-src='" + "http://media-cdn.radio-portal.example/resources/jpg/6/7/1480075951576.jpg" + "' alt='Lo mejor de tiempo de juego (Jornada 12)' src='" + "http://media-cdn.radio-portal.example/resources/jpg/6/7/1480075951576.jpg" + "'><span class='watermark audio'></span>Lo mejor de tiempo de juego (Jornada 12)</a></p></li>" +
                    "        </ul>\n" +
                    "    </div>\n" +
                    "</div>\n" +
                    "<div class='cope modNoticiaHomeRelacionados' style='margin-top:10px;'>\n" +
                    "   <article class='article'>\n" +
                    "       <ul class='items'>\n" +
                    "<li class='id simpleList'><a shape='rect' class='video' id='Queen, Julio Iglesias o Elvis en el iPod de Carlos Marín' href='" + "http://media-cdn.radio-portal.example/resources/mp4/2/8/1485276650282.mp4" + "'>Queen, Julio Iglesias o Elvis en el iPod de Carlos Marín</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='audio' id='\"Sánchez y Susana se han convertido en discípulos de don Mariano\"' href='" + "http://media-cdn.radio-portal.example/resources/mp3/5/9/1488449924795.mp3" + "'>\"Sánchez y Susana se han convertido en discípulos de don Mariano\"</a></li>\n" +
                    "        </ul>\n" +
                    "    </article>\n" +
                    "</div>\n" +
                    "<div class='cope modNoticiaHomeRelacionados links'>\n" +
                    "   <article class='article'>\n" +
                    "       <ul class='items'>\n" +
                    "<li class='id simpleList'><a shape='rect' class='estadistica' id='#Maldiniplus' href='http://www.radio-site.example/maldiniplus'>#Maldiniplus</a></li>\n" +
                    "<li class='id simpleList'><a shape='rect' class='jugador' id='Comparar jugadores' href='http://pre.radio-portal.example/pagina/la-liga-bbva-2016-2017-estadisticas?season=2016&competition=23&match=869696'>Comparar jugadores</a></li>\n" +
                    "        </ul>\n" +
                    "    </article>\n" +
                    "</div>\n" + "<p>El Real Madrid tuvo que emplearse a fondo para superar por 2-3 a un Villarreal que llegó a tener un 2-0 a favor en la segunda parte que no supo conservar, ante un rival que no estuvo brillante pero que fue de menos a más.</p>" +
                    "<p>Tras una primera parte y un comienzo de la segunda con un Villarreal muy superior, el equipo de Zinedine Zidane aumentó su intensidad en la última media hora de juego para llevarse los tres puntos en un partido que le permite seguir líder de la Liga tras haber perdido esa condición durante muchos minutos.</p>" +
                    "<blockquote><p>Ronaldo&#160;se quiere marchar del Real Madrid&#160;porque en España le tratan como un delincuente</p></blockquote>" +
                    "<p>Un penalti muy protestado por los locales fue decisivo para que el Real Madrid empatase y neutralizase la ventaja del equipo local, que finalmente cedió ante el empuje madridista con un tercer gol, obra de Morata</p>" +
                    "<div class=\"agileembed\"><!--<img alt=\"alt de la foto\" src=\"http://media-cdn.radio-portal.example/resources/jpg/9/2/1494965270029.jpg\" style=\"width:100%\" /><div class=\"close\"></div>-->" +

                    "<esi:include src=\"/component/asset/cmp-multimedia.shtml?id=2130&amp;quality=SMALL,MEDIUM,MEDIUM,HIGH\"></esi:include></div>" +

                    "<p>Según ha contado&#160;Paco González en Tiempo de Juego.&#160;Cristiano Ronaldo ha hablado&#160;con Zidane&#160;y&#160;le ha confirmado&#160;que&#160;se quiere marchar del Real Madrid&#160;porque en España le tratan como un delincuente, especialmente los medios de comunicación. No le dijo que tuviera ofertas de un equipo en concreto y ambos quedaron en&#160;hablar después de la Copa Confederaciones.</p>" +
                    "<p>Un coche ha impactado&#160;contra un furgón de la Gendarmería francesa en la céntrica avenida de los Campos Elíseos de París, informaron fuentes policiales, que agregaron que el conductor del vehículo ha sido detenido.</p>" +
                    "<p>En un mensaje en su cuenta de la red social Twitter, la Prefectura de Policía informa de que hay una&#160;\"intervención policial en curso\"&#160;en los Campos Elíseos, por lo que pide a los ciudadanos y a los turistas que eviten la zona.</p>" +
                    "<p>El incidente no ha causado heridos, según el canal informativo BFMTV, que destacó que se trata de una&#160;colisión \"voluntaria\" y que ha producido un pequeño incendio.</p>" +
                    "<p>La&#160;policía francesa recomienda evitar la zona&#160;de los Campos Elíseos a través de su cuenta de Twitter</p>" +
                    "<p>La zona del incidente, que ha sido acordonada por la Policía, es en el comienzo de la avenida,&#160;muy cerca del Palacio del Elíseo,&#160;sede de la Presidencia francesa,&#160;que se prepara para recibir dentro de unas horas al rey Abdalá de Jordania.</p>" +
                    "<p>Decenas de vehículos de Policía, de bomberos y ambulancias se han desplazado al lugar de los hechos.</p>" +
                    "<hr />" +
                    "<p><strong>Ficha técnica:</strong></p>" +
                    "<p><strong>2 - Villarreal:&#160;</strong>Sergio Asenjo (Andrés Fernández, m.35), Mario, Musacchio, Víctor Ruiz, Jaume Costa, Bruno Soriano, Trigueros (Rodri, m.76), Jonathan dos Santos, Castillejo, Adrián (Cheryshev, m.58) y Bakambu.</p>" +
                    "<p><strong>3 - Real Madrid:</strong>&#160;Keylor Navas, Carvajal, Pepe, Ramos, Marcelo, Casemiro (Isco, m.58), Modric, Kroos, Bale (Lucas Vázquez, m.89), Benzema (Morata, m.77) y Cristiano Ronaldo.</p>" +
                    "<p><strong>Goles:</strong>&#160;1-0, m.50: Trigueros. 2-0, m.56. Bakambu. 2-1, m.64: Bale: 2-2, m.74: Cristiano, de penalti. 2-3, m.83: Morata.</p>" +
                    "<p><strong>Árbitro:</strong>&#160;Gil Manzano (Colegio extremeño). Expulsó con tarjeta roja al entrenador del Villarreal, Fran Escribá. Mostró tarjeta amarilla a los locales Bruno, Soldado (en el banquillo), Álvaro (en el banquillo) y Mario, y al visitante Pepe.</p>" +
                    "<p><strong>Incidencias:</strong>&#160;partido de la jornada 24 de la Liga disputado en el Estadio de la Cerámica ante 21.415 espectadores</p>" +
                    "<p></p>" +
                    "<div id=\"WidgetRF_match_align_1510579255009\"></div>" +
                    "<script type=\"text/javascript\">var widgetRF_1510579255009=new pym.Parent(\"WidgetRF_match_align_1510579255009\",\"http://widgets.match-stats.example/widgets?type=detalle_partido&match=494847&season=2018&timeline=1&lineup=1&matchinfo=1&stadium=1\",{});</script>" +
                    "<div id=\"WidgetRF_match_detail_1510579024277\"></div>" +
                    "<script type=\"text/javascript\">var widgetRF_1510579024277=new pym.Parent(\"WidgetRF_match_detail_1510579024277\",\"http://widgets.match-stats.example/widgets?type=detalle_partido_nav&match=494847&season=2018\",{});</script>" +

                    "<p></p>" +
                    "       <style>*{ color:#5e5e5e; background: none; } body{ font-family:'Helvetica Neue'; font-size:14.000000px; padding:0.666667px 8px 8px 8px; background: none; } img{ margin:0px; padding:0px; max-width:-webkit-fill-available; } p{ text-align:justify; } a{ color:#0079be; text-decoration:none; } video{ margin:0px; padding:0px; max-width:-webkit-fill-available; } iframe{ margin:0px; padding:0px; max-width:-webkit-fill-available; } .gallery{ display:flex; flex-wrap: wrap;} li{width: 50%; display:inline-block; padding: 0 4px;}</style>\n" +
                    "       <script>window.onload = function() { window.location.href = 'ready://' + document.body.offsetHeight; }</script>\n" +
                    "   </body>\n" +
                    "</html>\n", "text/html; charset=utf-8", "utf-8", "");
            webView.getSettings().setJavaScriptEnabled(true);
            // A new client is created on each non-empty bind and replaces the one set before, so
            // only one client handles the WebView at any time.
            webView.setWebViewClient(new MyWebViewClient());
        }
    }

    /**
     * Called at the start of every bind; its body is empty, so binding keeps no per-model state to
     * clear.
     */
    private void reset() {
    }

    /**
     * The cell is its own view, so the caller gets the same instance that bindData filled.
     */
    @Override
    public View getView() {
        // Returning this, rather than a child, means the layout params set in init apply to what
        // the caller adds.
        return this;
    }

    // Consumes every navigation inside the cell so the WebView never leaves the embedded page.
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Audio links in the page end in ".mp3". The test is on the exact suffix, so a URL
            // such as "...mp3?x=1" fails it, although it still ends up consumed by the final
            // return.
            if (url.endsWith(".mp3")) {
                return true;
            }
            // Same suffix rule for the video links ending in ".mp4"; this branch and the audio
            // branch above give the same result as the final return, returning early without any
            // further handling.
            if (url.endsWith(".mp4")) {
                return true;
            }
            // Matches the in-page news links. Their href writes the separator as "&amp;", which
            // the page decodes, so the URL arriving here contains a plain '&'.
            if (url.startsWith("tdjapp:news?")) {
                // Extracts the news id from "tdjapp:news?identifier=<n>&id=<id>http://..."
                String[] auxSplit = url.toString().replace("tdjapp:news?identifier=", "").split("&");
                auxSplit[1] = auxSplit[1].split("http://")[0];
                // replace removes every "id=" in the value, not just the leading one, so "id=abc"
                // becomes "abc", but "id=hid=x" becomes "hx".
                auxSplit[1] = auxSplit[1].replace("id=", "");
                // The parsed id is held only in this local; the branch then consumes the
                // navigation like the others.
                String id = auxSplit[1];
                return true;
            }
            return true;
        }
    }
}
