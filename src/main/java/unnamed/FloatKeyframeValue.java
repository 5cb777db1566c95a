/*
 * Parses a float-valued animatable property from JSON into keyframes and turns it into either a
 * static or a keyframe animation. FloatValueParser scales each parsed number through
 * FloatValueFactory, using the composition scale for dp values and 1 otherwise. createAnimation
 * then chooses the animation type from isStatic().
 */
package unnamed;

import com.airbnb.lottie.AnimatableValue;
import com.airbnb.lottie.BaseKeyframeAnimation;

import java.util.List;

import org.json.JSONObject;

class FloatKeyframeValue extends KeyframeValue<Float>{

    static final class FloatValueParser {
        /**
         * Builds a value whose initial value is 0f, through the private no-argument constructor.
         */
        static FloatKeyframeValue create() {
            return new FloatKeyframeValue();
        }

        static FloatKeyframeValue parse(JSONObject json, LottieComposition composition) {
            return parse(json, composition, true);
        }

        static FloatKeyframeValue parse(
                JSONObject json, LottieComposition composition, boolean isDp) {
            float scale = isDp ? composition.getScale() : 1f;
            // A property containing an "x" key only records a warning; parsing continues with the
            // same JSON.
            if (json != null && json.has("x")) {
                composition.addWarning("Lottie doesn't support expressions.");
            }
            KeyframeParser.Result<Float> result =
                    KeyframeParser.parse(json, scale, composition, FloatValueFactory.INSTANCE).build();
            return new FloatKeyframeValue(result.keyframes, result.initialValue);
        }
    }

    static class FloatValueFactory implements AnimatableValue.Factory {

        static final FloatValueFactory INSTANCE = new FloatValueFactory();

        @Override
        public Object b(Object result, float keyframeProgress) {
            return convert(result, keyframeProgress);
        }

        private FloatValueFactory() {
        }

        public Float convert(Object object, float scale) {
            // The parsed number is multiplied by the scale, so 2 with a scale of 3 gives 6.
            return FloatParser.parseFloat(object) * scale;
        }
    }

    private FloatKeyframeValue() {
        super(0f);
    }

    private FloatKeyframeValue(List<Keyframe<Float>> keyframes, Float initialValue) {
        super(keyframes, initialValue);
    }

    public ValueAnimation<Float> createAnimation() {
        // A static value needs no keyframe interpolation, so only the initial value is passed on.
        if (isStatic()) {
            return new StaticValueAnimation<>(initialValue);
        } else {
            return new KeyframeValueAnimation(keyframes);
        }
    }

    public Float getInitialValue() {
        return (Float) initialValue;
    }

    @Override
    public BaseKeyframeAnimation b() {
        return createAnimation();
    }

    @Override
    public Object d() {
        return getInitialValue();
    }
}
