/*
 * Builds a weather snapshot for display from parsed JSON parts. The Builder starts from an
 * instance whose text fields hold the localized "unknown" string and whose numbers are zero. Each
 * setter copies one value from its JSON part. When a part is null or incomplete, the setter
 * reports an IllegalArgumentException to CrashReporter and keeps the default, so bad input never
 * makes building throw. setMainDescription, setDescription and setCondition read only the first
 * list entry. setCondition turns that entry's numeric id into a Condition by scanning each
 * constant's id list, and formatForDisplay and toString render the result.
 */
package com.cyrifen.launcher.services.weather.model;

import android.content.Context;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.crash.CrashReporter;

import java.util.List;
import java.util.Locale;

public class CurrentWeather {

    public Coordinates coordinates;
    public String mainDescription;
    public String description;
    public String cityName;
    public Integer cloudiness;
    public Wind wind;
    public Double temperature;
    public Double pressure;
    public Integer humidity;
    public Condition condition;

    /**
     * Package-private, so other code gets instances only through Builder. Every field starts
     * non-null, so formatForDisplay and toString work even if no setter succeeds.
     */
    CurrentWeather(Context context) {
        this.coordinates = new Coordinates();
        this.condition = Condition.UNKNOWN;
        this.mainDescription = context.getString(R.string.weather_unkown);
        this.description = context.getString(R.string.weather_unkown);
        this.cityName = context.getString(R.string.weather_unkown);
        this.cloudiness = 0;
        this.wind = new Wind();
        this.temperature = 0.0;
        this.pressure = 0.0;
        this.humidity = 0;
    }

    public String formatForDisplay() {
        // Math.round gives a long, which suits %d. With "light rain", 21.6, 65 and 1012.4 this
        // gives "\"light rain\"\nTemperature: 22°C\nHumidity: 65%\nPressure: 1012 hPa\n". The
        // default locale can change the digits shown.
        return String.format(Locale.getDefault(), "\"%s\"\nTemperature: %d°C\nHumidity: %d%%\nPressure: %d hPa\n", description, Math.round(temperature), humidity, Math.round(pressure));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CurrentWeather{");
        sb.append(coordinates.toString());
        sb.append("; MainDescription: ");
        sb.append(mainDescription);
        sb.append("; Description: ");
        sb.append(description);
        sb.append("; CityName: ");
        sb.append(cityName);
        sb.append("; Cloudiness: ");
        sb.append(Integer.toString(cloudiness));
        sb.append("; ");
        sb.append(wind.toString());
        sb.append("; Temperature: ");
        sb.append(Double.toString(temperature));
        sb.append("; Pressure: ");
        sb.append(Double.toString(pressure));
        sb.append("; Humidity: ");
        sb.append(Integer.toString(humidity));
        sb.append("; Condition: ");
        sb.append(condition);
        sb.append("; }");
        return sb.toString();
    }

    /**
     * Holds a single CurrentWeather from construction. Setters return this for chaining, can be
     * called in any order, and each touches only its own field.
     */
    public static class Builder {
        CurrentWeather weather;

        public Builder(Context context) {
            this.weather = new CurrentWeather(context);
        }

        public CurrentWeather.Builder setCoordinates(Coordinates coordinates) {
            if (coordinates != null) {
                // Stores a separate Coordinates instance rather than the caller's own object.
                weather.coordinates = coordinates.copy();
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException("coordinates are null"));
            }

            return this;
        }

        public CurrentWeather.Builder setMainDescription(List<WeatherDescription> weatherDescriptions) {
            // Uses only the first list entry. A null or empty list, a null first entry, or a null
            // main all keep the default.
            if (weatherDescriptions != null && !weatherDescriptions.isEmpty() && weatherDescriptions.get(0) != null && weatherDescriptions.get(0).main != null) {
                weather.mainDescription = weatherDescriptions.get(0).main;
            } else {
                // The message tells a missing list or entry apart from a present entry whose field
                // is null. For example, one entry with main null gives the second message.
                CrashReporter.getDefault().report(new IllegalArgumentException(weatherDescriptions == null || weatherDescriptions.isEmpty() || weatherDescriptions.get(0) == null ? "weatherDescriptions are empty" : "weatherDescriptions.get(0).mainDescription is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setDescription(List<WeatherDescription> weatherDescriptions) {
            // Follows the same first-entry rule as setMainDescription, but reads description.
            if (weatherDescriptions != null && !weatherDescriptions.isEmpty() && weatherDescriptions.get(0) != null && weatherDescriptions.get(0).description != null) {
                weather.description = weatherDescriptions.get(0).description;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(weatherDescriptions == null || weatherDescriptions.isEmpty() || weatherDescriptions.get(0) == null ? "weatherDescriptions are empty" : "weatherDescriptions.get(0).description is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setCityName(String name) {
            if (name != null) {
                weather.cityName = name;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException("cityName is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setCloudiness(Clouds clouds) {
            // Both checks keep cloudiness non-null, which toString relies on when it unboxes it
            // with Integer.toString.
            if (clouds != null && clouds.percentage != null) {
                weather.cloudiness = clouds.percentage;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(clouds == null ? "clouds are null" : "clouds.percentage is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setWind(Wind wind) {
            if (wind != null) {
                // Copies, so later writes to the caller's Wind fields do not reach this weather.
                // The copy also turns a null speed or degrees into 0.0.
                weather.wind = wind.copy();
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException("wind is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setTemperature(MainAttributes mainAttributes) {
            // Temperature, pressure and humidity are each checked in their own setter, so one
            // missing value in MainAttributes leaves only that field at its default.
            if (mainAttributes != null && mainAttributes.temperature != null) {
                weather.temperature = mainAttributes.temperature;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(mainAttributes == null ? "mainAttributes are null" : "mainAttributes.temperature is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setPressure(MainAttributes mainAttributes) {
            if (mainAttributes != null && mainAttributes.pressure != null) {
                weather.pressure = mainAttributes.pressure;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(mainAttributes == null ? "mainAttributes are null" : "mainAttributes.pressure is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setHumidity(MainAttributes mainAttributes) {
            if (mainAttributes != null && mainAttributes.humidity != null) {
                weather.humidity = mainAttributes.humidity;
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(mainAttributes == null ? "mainAttributes are null" : "mainAttributes.humidity is null"));
            }

            return this;
        }

        public CurrentWeather.Builder setCondition(List<WeatherDescription> weatherDescriptions) {
            if (weatherDescriptions != null && !weatherDescriptions.isEmpty() && weatherDescriptions.get(0) != null && weatherDescriptions.get(0).conditionId != null) {
                // Example: id 501 gives RAINING, and an id listed under no constant, such as 799,
                // gives UNKNOWN.
                weather.condition = Condition.fromWeatherId(weatherDescriptions.get(0).conditionId);
            } else {
                CrashReporter.getDefault().report(new IllegalArgumentException(weatherDescriptions == null || weatherDescriptions.isEmpty() || weatherDescriptions.get(0) == null ? "weatherDescriptions are empty" : "weatherDescriptions.get(0).id is null"));
            }

            return this;
        }

        public CurrentWeather build() {
            // Returns the builder's own instance rather than a new one. Setters called after build
            // change the returned object, and a second build returns it again.
            return weather;
        }
    }

    /**
     * Each constant carries a code, a category and its list of weather ids. UNKNOWN has no ids, so
     * fromWeatherId returns it only as the fallback. No id appears under two constants, so scan
     * order cannot change a lookup's result.
     */
    public enum Condition {
        UNKNOWN(-1, -1),
        CLEAR(0, 0, 800),
        RAINING(1, 0, 500, 501, 502, 503, 504, 511, 520, 521, 522, 531),
        CLOUDY(2, 0, 801, 802, 803, 804),
        SNOWING(3, 0, 600, 601, 602, 611, 612, 615, 616, 620, 621, 622),
        DRIZZLE(4, 0, 300, 301, 302, 310, 311, 312, 313, 314, 321),
        THUNDERSTORM(5, 0, 200, 201, 202, 210, 211, 212, 221, 230, 231, 232),
        EXTREME(6, 0, 900, 901, 902, 903, 904, 905, 906),
        MIST(7, 1, 701),
        SMOKE(8, 0, 711),
        HAZE(9, 0, 721),
        FOG(10, 1, 741),
        SAND(11, 1, 751),
        DUST(12, 1, 761),
        VOLCANIC_ASH(13, 0, 762),
        SQUALLS(14, 0, 771);

        private final int code;
        public final int category;
        /**
         * The varargs array as passed in; it is empty for UNKNOWN.
         */
        private final int[] weatherIds;

        Condition(final int code, final int category, final int... weatherIds) {
            this.code = code;
            this.category = category;
            this.weatherIds = weatherIds;
        }
        // PUBLIC METHODS
        public static Condition fromCode(final int code) {
            for (final Condition weatherCondition : Condition.values()) {
                if (weatherCondition.code == code) {
                    return weatherCondition;
                }
            }

            return UNKNOWN;
        }

        public static Condition fromWeatherId(final int weatherId) {
            // Compares against every id of every constant in declaration order, 59 ids in all,
            // before falling back.
            for (final Condition weatherCondition : Condition.values()) {
                for (final int targetId : weatherCondition.weatherIds) {
                    if (targetId == weatherId) {
                        return weatherCondition;
                    }
                }
            }

            return UNKNOWN;
        }
    }
}
