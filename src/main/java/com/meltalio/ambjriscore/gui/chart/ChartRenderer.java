/*
 * Builds a pie chart inside a given LinearLayout from one FormField. When the field has no data
 * list it shows an image through HtmlImageView instead. Otherwise it reads semicolon-separated
 * values and legend labels from the field's key/value pairs and colours each slice green when
 * non-negative or red when negative. It can title the chart with the label and a formatted total.
 * Slices are sized by absolute value, and tapping a slice toggles its highlight and briefly shows
 * its signed value with the currency.
 */
package com.meltalio.ambjriscore.gui.chart;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.HtmlImageView;
import com.meltalio.ambjriscore.gui.LegendBuilder;
import com.meltalio.ambjriscore.gui.ScanUiHelper;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.data.model.KeyValuePair;
import com.meltalio.ambjriscore.util.image.ImageLoader;
import com.meltalio.ambjriscore.util.AppSettings;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Classe dedicata al rendering del grafico (pie chart)
 */
public class ChartRenderer {
    public static final String TAG = "chhtx24xi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9mhos35298mrdyc5";
    
    private LinearLayout container;
    private FormField chartData;
    private BaseActivity activity;
    private FormBuilder formBuilder;
    private ImageLoader imageLoader;
    
    /**
     * Both stay -1 until renderChart computes the chart size in pixels.
     */
    private int chartWidth = -1;
    private int chartHeight = -1;
    
    /**
     * Only stores the references; nothing is drawn until renderChart is called.
     */
    public ChartRenderer(LinearLayout container, FormField chartData, BaseActivity activity, FormBuilder formBuilder) {
        this.container = container;
        this.chartData = chartData;
        this.activity = activity;
        this.formBuilder = formBuilder;
    }
    
    /**
     * Genera il grafico basato sui dati ChartData
     */
    public void renderChart() {
        List<KeyValuePair> chartDataList = chartData.getData();
        
        // A null data list selects the image-only branch, which ignores every other chart setting.
        if (chartDataList == null) {
            // grafico con immagine
            ImageView imageView = new ImageView(activity);
            HtmlImageView htmlImageView = new HtmlImageView(null, chartData);
            htmlImageView.decorate(imageView);
            container.addView(imageView);
            return;
        }
        
        // grafico con dati
        Map<String, String> mapData = FormField.toMap(chartDataList);
        String data = mapData.get("data");
        
        // Without a "data" key the container is hidden and no chart is added.
        if (data == null) {
            container.setVisibility(View.GONE);
            return;
        }
        
        // Each match is a run of non-semicolon characters, so empty fields are skipped rather than
        // read as zero: "5;;-3" yields two values, 5 and -3.
        Pattern pattern = Pattern.compile("[^;]+");
        Matcher matcher = pattern.matcher(data);
        // Two fixed decimals, comma as decimal separator and dot for grouping, so 1234.5 is shown
        // as "1.234,50".
        DecimalFormat df = new DecimalFormat("#,###,###,###,###,###,###,###,##0.00");
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        List<Double> values = new ArrayList<Double>();
        
        while (matcher.find()) {
            try {
                // A token that does not parse, such as "1,5", becomes 0, keeping every later value
                // aligned with its legend label.
                values.add(Double.parseDouble(matcher.group()));
            } catch (Exception e) {
                values.add(0d);
            }
        }
        
        int size = values.size();
        double[] v = new double[size];
        // totale di tutti i valori della serie
        double total = 0;
        String totalType = chartData.getTotalType();
        
        for (int i = 0; i < size; i++) {
            v[i] = values.get(i);
            // With totalType "abs", values 10 and -4 give a total of 14; with any other type they
            // give 6.
            total += (totalType != null && "abs".equals(totalType)) ? Math.abs(v[i]) : v[i];
        }
        
        int[] color = new int[size];
        SecureRandom random = new SecureRandom();
        
        for (int i = 0; i < size; i++) {
            // Channel intensity falls in 130..249 and is drawn anew on every render, so shades
            // vary between calls while the hue still shows the sign.
            int casuale = 130 + random.nextInt(120);
            
            if (v[i] >= 0) {
                color[i] = Color.rgb(0, casuale, 0);
            } else {
                color[i] = Color.rgb(casuale, 0, 0);
            }
        }
        
        // estraggo le label del grafico
        Matcher mat = pattern.matcher(mapData.get("legenda") != null ? mapData.get("legenda") : "");
        List<String> listLabelXY = new ArrayList<String>();
        
        while (mat.find()) {
            String label = mat.group();
            listLabelXY.add(label);
        }
        
        // Labels are read by the same index as values below; values beyond the legend get an
        // empty label.
        String[] labels = listLabelXY.toArray(new String[listLabelXY.size()]);
        
        // creo il DefaultRenderer per gestire il grafico
        DefaultRenderer barMultipleRender = new DefaultRenderer();
        
        // creo il renderer della serie
        for (int i = 0; i < size; i++) {
            int col = color[i];
            // One renderer per value, in the same order as the series entries, so a tapped point
            // index also indexes its renderer.
            SimpleSeriesRenderer X = new SimpleSeriesRenderer();
            X.setColor(col);
            barMultipleRender.addSeriesRenderer(X);
        }
        
        // Legend settings are applied to the same renderer the pie chart is built with.
        LegendBuilder lb = new LegendBuilder(chartData.getSubtype(), barMultipleRender);
        lb.decorate(null);
        
        StringBuilder sb = new StringBuilder();
        String cur;
        
        // A "curdef" key overrides the default euro symbol even when its value is null, which
        // becomes an empty currency.
        if (mapData.containsKey("curdef")) {
            String curdef = mapData.get("curdef");
            cur = (curdef == null) ? "" : curdef; 
        } else {
            cur = activity.getString(R.string.euro_sym);
        }
        
        final CategorySeries series;
        
        // The title is written when showTotal is missing or "true"; for label "Saldo" and total 14
        // it reads "Saldo", a newline, then the currency and "14,00". Otherwise the series title
        // is empty.
        if (chartData.getShowTotal() == null || Boolean.parseBoolean(chartData.getShowTotal())) {
            sb.append(chartData.getLabel());
            sb.append("\n");
            sb.append(cur);
            sb.append(" ");
            sb.append(df.format(total));
        }
        
        series = new CategorySeries(sb.toString());
        
        for (int i = 0; i < size; i++) {
            // Pie slices take the absolute value; the sign survives only in the colour and in the
            // value shown on tap.
            series.add(i < labels.length ? labels[i] : "", Math.abs(v[i]));
        }
        
        // Width and height must be integer strings, since Integer.valueOf throws on anything else.
        int width = Integer.valueOf(chartData.getWidthPerc());
        int height = Integer.valueOf(chartData.getHeightPerc());
        double relWidth = 100;
        
        try {
            // A missing or unparsable relwidth leaves 100, a scale factor of 1.
            relWidth = Double.parseDouble(chartData.getRelwidth());
        } catch (Exception e) {
            // niente 
        }
        
        final double _75 = relWidth / 100;
        // Width 80, scale 2 and relwidth 75 give 80 × 2 × 0.75 = 120 pixels.
        chartWidth = (int) (width*AppSettings.scale*_75);
        chartHeight = (int) (height*AppSettings.scale*_75);
        PieChart barChart = new PieChart(series, barMultipleRender);
        final GraphicalView chartView = new GraphicalView(activity, barChart);
        chartView.setmWidth(chartWidth);
        chartView.setmHeight(chartHeight);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(chartWidth, chartHeight));
        
        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is null when the tap hits no slice, and then nothing happens.
                SeriesSelection currentSeriesAndPoint = chartView.getCurrentSeriesAndPoint();
                
                if (currentSeriesAndPoint != null) {
                    // With several slices the tapped one is toggled and all others cleared, so at
                    // most one is highlighted at a time; a single slice is never toggled.
                    if (series.getItemCount() != 1) {
                        // resetto
                        for (int i = 0; i < series.getItemCount(); i++) {
                            if (i == currentSeriesAndPoint.getPointIndex()) {
                                // invertito
                                barMultipleRender.getSeriesRendererAt(i).setHighlighted(!barMultipleRender.getSeriesRendererAt(i).isHighlighted());
                            } else {
                                barMultipleRender.getSeriesRendererAt(i).setHighlighted(false);
                            }
                        }
                        
                        chartView.repaint();
                    }
                    
                    // A toast appears only when the tapped slice ends up highlighted, so a second
                    // tap on it hides nothing but shows nothing, or when the chart has just one
                    // slice.
                    if (barMultipleRender.getSeriesRendererAt(currentSeriesAndPoint.getPointIndex()).isHighlighted() || series.getItemCount() == 1) {
                        
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(series.getCategory(currentSeriesAndPoint.getPointIndex())).append(": ");
                        
                        if (currentSeriesAndPoint.getPointIndex() < v.length) {
                            // Shows the original signed value, so a slice drawn as 4 reports
                            // "-4,00".
                            stringBuilder.append(df.format(v[(int) currentSeriesAndPoint.getPointIndex()]));
                        } else {
                            stringBuilder.append(df.format(series.getValue((int) currentSeriesAndPoint.getPointIndex())));
                        }
                        
                        // The text goes through Html.fromHtml, so markup in the label or currency
                        // is interpreted rather than shown literally.
                        final Toast toast = Toast.makeText(activity, Html.fromHtml(stringBuilder.append(" ").append(cur).toString()), Toast.LENGTH_SHORT);
                        toast.show();
                        
                        // The toast is cancelled after 1400 ms, shortening its normal LENGTH_SHORT
                        // display.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 1400);
                    }
                }
            }
        });
        
        // The container is made 10% wider than the chart, so a 120-pixel chart gets a 132-pixel
        // container.
        double plusWidth = chartWidth * .1;
        LinearLayout.LayoutParams chartContainer_lp = new LinearLayout.LayoutParams((int) (chartWidth + plusWidth), chartHeight);
        container.setLayoutParams(chartContainer_lp);
        container.addView(chartView);
        
        // c'e' animazione?
        if (chartData.getAnimation() != null) {
            ScanUiHelper.applyAnimation(activity, chartView, chartData);
        }
    }
}
