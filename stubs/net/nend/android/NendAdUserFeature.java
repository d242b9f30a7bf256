// Stand-in for the ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package net.nend.android;

import java.util.LinkedHashMap;
import java.util.Map;

/** What an app tells the ad network of its user; it keeps what its Builder was given. */
public class NendAdUserFeature {

    public enum Gender {
        MALE,
        FEMALE
    }

    public Gender gender;
    public String birthday;
    public Integer age;
    public final Map<String, Object> customFeatures = new LinkedHashMap<String, Object>();

    private NendAdUserFeature() {
    }

    public static class Builder {

        private final NendAdUserFeature feature = new NendAdUserFeature();

        public Builder setGender(Gender gender) {
            feature.gender = gender;
            return this;
        }

        public Builder setBirthday(int year, int month, int day) {
            feature.birthday = year + "-" + month + "-" + day;
            return this;
        }

        public Builder setAge(int age) {
            feature.age = age;
            return this;
        }

        public Builder addCustomFeature(String key, Object value) {
            feature.customFeatures.put(key, value);
            return this;
        }

        public NendAdUserFeature build() {
            return feature;
        }
    }
}
