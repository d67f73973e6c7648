/*
 * Builds typed parameter objects and the value definitions and URL beans they use. Every typed
 * factory method first removes null entries from its values, then goes through one generic helper.
 * That helper rejects any value definition that is not a ClcBean and uses the prompt as the
 * tooltip when none is given. The URL methods turn platform objects, paths or files into URL beans
 * and resolve those beans back to files or stored objects, using the persistence layer and an
 * application context.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceUtil;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.clcurl.ClcFileUrl;
import com.zalvevio.api.base.util.clcurl.ClcObjectUrl;
import com.zalvevio.api.base.util.clcurl.ClcUrlFactory;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ParameterFactoryImpl implements ParameterFactory {

    /**
     * Central path for all typed parameters. The value definition is checked before any bean is
     * built, so a bad definition throws IllegalArgumentException and nothing is created. The
     * values list is passed on as given; callers hand in a fresh copy.
     */
    private <T> Parameter<T> createParameter(String name, String prompt,
                                             String tooltip, ParameterValueDefinition pvd, boolean mandatory, List<T> values, Class<T> type)
            throws IllegalArgumentException {
        checkAuthenticity(pvd);
        ParameterBean<T> res;
        // A null tooltip falls back to the prompt, so a call with prompt "Threshold" and no
        // tooltip gives a bean whose prompt and tooltip are both "Threshold".
        if (tooltip == null) {
            res = new ParameterBean<T>(name, prompt, prompt, pvd, mandatory,
                    values, type);
        } else {
            res = new ParameterBean<T>(name, prompt, tooltip, pvd, mandatory,
                    values, type);
        }
        return res;
    }

    public Parameter<Byte> createByteParameter(String name, String prompt,
                                               String tooltip, ParameterValueDefinition pvd, boolean mandatory, Byte value)
            throws IllegalArgumentException {
        // The single value is wrapped in a list so it can share the list path. Whatever the
        // wrapped list holds for a null value, cleanCopy drops null entries, so the parameter ends
        // up with no stored null.
        List<Byte> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Byte.class);
    }

    public Parameter<Byte> createByteParameter(String name, String prompt,
                                               String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                               List<Byte> values) throws IllegalArgumentException {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Byte.class);
    }

    /**
     * Return a copy of the given list without <code>null</code> values.
     */
    private <T> List<T> cleanCopy(List<T> values) {
        // Null and empty input both give a new, empty, modifiable list, so callers never share the
        // caller's list or receive null.
        if (values == null || values.isEmpty()) {
            return new ArrayList<T>();
        }
        final List<T> tmp = new ArrayList<T>();
        // Order is kept and only nulls are skipped: [1, null, 3] becomes [1, 3].
        for (T o : values) {
            if (o != null) {
                tmp.add(o);
            }
        }
        return tmp;
    }

    public Parameter<Integer> createIntegerParameter(String name,
                                                     String prompt, String tooltip, ParameterValueDefinition pvd,
                                                     boolean mandatory, List<Integer> values)
            throws IllegalArgumentException {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Integer.class);
    }

    public Parameter<Integer> createIntegerParameter(String name,
                                                     String prompt, String tooltip, ParameterValueDefinition pvd,
                                                     boolean mandatory, Integer value) throws IllegalArgumentException {
        List<Integer> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Integer.class);
    }

    public Parameter<Long> createLongParameter(String name, String prompt,
                                               String tooltip, ParameterValueDefinition pvd, boolean mandatory, Long value) {
        List<Long> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Long.class);
    }

    public Parameter<Long> createLongParameter(String name, String prompt,
                                               String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                               List<Long> values) {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values), Long.class);

    }

    /**
     * The empty list is built here, so it skips cleanCopy; the helper runs the same definition
     * check again.
     */
    public Parameter<ClcUrlBean> createEmptyClcUrlParameter(String name,
                                                            String prompt, String tooltip, ParameterValueDefinition pvd,
                                                            boolean mandatory) {
        checkAuthenticity(pvd);
        // A new list per call, so two empty parameters never share one list instance.
        List<ClcUrlBean> values = new ArrayList<ClcUrlBean>();
        return createParameter(name, prompt, tooltip, pvd, mandatory, values, ClcUrlBean.class);
    }

    public Parameter<ClcUrlBean> createClcUrlParameter(String name,
                                                       String prompt, String tooltip, ParameterValueDefinition pvd,
                                                       boolean mandatory, List<ClcUrlBean> values)
            throws IllegalArgumentException {
        // The helper repeats this check, so the method throws IllegalArgumentException either way.
        checkAuthenticity(pvd);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                ClcUrlBean.class);
    }

    public Parameter<ClcUrlBean> createClcUrlParameter(String name,
                                                       String prompt, String tooltip, ParameterValueDefinition pvd,
                                                       boolean mandatory, ClcUrlBean value) throws IllegalArgumentException {
        checkAuthenticity(pvd);
        List<ClcUrlBean> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                ClcUrlBean.class);
    }

    public Parameter<String> createStringParameter(String name, String prompt,
                                                   String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                                   List<String> values) {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values), String.class);

    }

    public Parameter<String> createStringParameter(String name, String prompt,
                                                   String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                                   String value) {
        List<String> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                String.class);
    }

    public Parameter<Boolean> createBooleanParameter(String name,
                                                     String prompt, String tooltip, ParameterValueDefinition pvd,
                                                     boolean mandatory, List<Boolean> values) {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values), Boolean.class);
    }

    public Parameter<Boolean> createBooleanParameter(String name,
                                                     String prompt, String tooltip, ParameterValueDefinition pvd,
                                                     boolean mandatory, Boolean value) {
        List<Boolean> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values),
                Boolean.class);
    }

    public Parameter<Double> createDoubleParameter(String name, String prompt,
                                                   String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                                   List<Double> values) {
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values), Double.class);
    }

    public Parameter<Double> createDoubleParameter(String name, String prompt,
                                                   String tooltip, ParameterValueDefinition pvd, boolean mandatory,
                                                   Double value) {
        List<Double> values = CreateList.of(value);
        return createParameter(name, prompt, tooltip, pvd, mandatory, cleanCopy(values), Double.class);

    }

    /**
     * Only the instanceof test decides acceptance. A null definition also fails it, so null gives
     * IllegalArgumentException rather than a NullPointerException later.
     */
    private void checkAuthenticity(ParameterValueDefinition pvd)
            throws IllegalArgumentException {
        if (!(pvd instanceof ClcBean)) {
            String msg = ParameterMessageTools.getNotAuthenticString(
                    ParameterValueDefinition.class, ParameterFactory.class);
            throw new IllegalArgumentException(msg);
        }
    }

    // Methods to create parameter value definitions
    public ParameterValueDefinition createParameterValueDefinition(String name) {
        // Plain definition that carries only the given name, with no range or enum limits.
        return new SimpleParameterValueDefinitionBean(name);
    }

    public <E extends Enum<E>> ParameterValueDefinition createEnumParameterValueDefinition(
            Class<E> enumClass) {
        // Definition whose allowed values come from the given enum class.
        return new EnumParameterValueDefinition(
                enumClass);
    }

    public ParameterValueDefinition createIntegerParameterValueDefinition(
            Integer min, Integer max) {
        // Integer bounds are passed through unchanged. This method neither checks that min is at
        // most max nor handles null bounds itself; the bean decides.
        return new IntegerParameterValueDefinitionBean(
                min, max);
    }

    @Override
    public ParameterValueDefinition createLongParameterValueDefinition(
            Long min, Long max) {
        // Long bounds are passed through to the bean in the same way as the Integer version.
        return new LongParameterValueDefinitionBean(
                min, max);
    }

    public ParameterValueDefinition createBooleanParameterValueDefinition() {
        return new BooleanParameterValueDefinition();
    }

    public ParameterValueDefinition createStringParameterValueDefinition() {

        // String definitions reuse the plain definition type, named by a message string from the
        // static table rather than by the caller.
        return new SimpleParameterValueDefinitionBean(
                messages[2]);
    }

    public ParameterValueDefinition createDoubleParameterValueDefinition(
            Double min, boolean minExclusive, Double max, boolean maxExclusive) {

        // Each bound has its own exclusive flag, so min 0.0 with minExclusive true accepts values
        // greater than zero but not zero.
        return new DoubleParameterValueDefinitionBean(
                min, minExclusive, max, maxExclusive);
    }

    public ParameterValueDefinition createUrlValueDefinition(String name) {
        // URL definitions are plain named definitions; there is no separate URL type.
        return createParameterValueDefinition(name);
    }

    public ClcUrlBean createClcUrl(ClcObject object)
            throws IllegalArgumentException {
        // Rejects null before reaching the URL factory, with a message from the static table.
        if (object == null) {
            throw new IllegalArgumentException(messages[1]);
        }
        // The bean gets the object's local URL as a string plus the object itself, unlike the path
        // and file overloads, which store only name and URL.
        String relativePath = ClcUrlFactory.getLocalUrl(object).asString();
        return new ClcUrlBeanImpl(object.getName(), relativePath,
                object);
    }

    public ClcUrlBean createClcUrl(String path, String name, boolean isLocal) {
        final ClcFileUrl fileUrl;
        // isLocal picks a local or a server file URL for the same path. The display name comes
        // from the caller, not from the path.
        if (isLocal) {
            fileUrl = ClcUrlFactory.getLocalFileUrl(path);
        } else {
            fileUrl = ClcUrlFactory.getServerFileUrl(path);
        }
        return new ClcUrlBeanImpl(name, fileUrl.asString());
    }

    public ClcUrlBean createClcUrl(File file, boolean isLocal) {
        final ClcFileUrl fileUrl;
        if (isLocal) {
            // The absolute path is used, so a relative File gives the same URL as its resolved
            // path. The file's own name becomes the display name, and a null file throws
            // NullPointerException.
            fileUrl = ClcUrlFactory.getLocalFileUrl(file.getAbsolutePath());
        } else {
            fileUrl = ClcUrlFactory.getServerFileUrl(file.getAbsolutePath());
        }
        return new ClcUrlBeanImpl(file.getName(), fileUrl.asString());
    }

    public File getFileFromUrl(ClcUrlBean urlBean) throws InvalidClcUrlException {
        String urlString = urlBean.getUrl();
        // The parsed URL is cast to a file URL, so an object URL string makes this throw
        // ClassCastException. A string that cannot be parsed surfaces as InvalidClcUrlException.
        Object clcUrl = ClcUrlFactory.createClcUrl(urlString);
        return ClcUrlFactory.getFileFrom((ClcFileUrl) clcUrl);
    }

    @Override
    public ClcUrlBean createClcUrl(String name, String url) {
        // No parsing or checking: name and URL are stored exactly as given.
        return new ClcUrlBeanImpl(name, url);
    }


    /**
     * Filled once when the class loads. Index 0 is the suffix for persistence failures, 1 the
     * null-object message and 2 the string definition name.
     */
    private static final String[] messages = {
            /* 0 */ decode(""),
            /* 1 */ decode(""),
            /* 2 */ decode(""),
    };

    // Messages are stored XOR-masked and unmasked once at class load.
    private static String decode(String encoded) {
        // Mask position is i % 5, so characters 0 and 5 use the same entry and character 7 uses
        // mask[2]. Running decode twice on a string gives back the input.
        final int[] mask = {14, 72, 69, 57, 45};
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        // intern returns the pooled instance, so equal messages share one String.
        return new String(chars).intern();
    }

    @Override
    public ClcObject getClcObjectFromUrl(ClcUrlBean urlBean, ApplicationContext context)
            throws PersistenceException, InvalidClcUrlException,
            AuthenticationFailureException {
        // The cast means only beans from this factory's ClcUrlBeanImpl type are accepted; any
        // other ClcUrlBean throws ClassCastException.
        ClcUrlBeanImpl bean = (ClcUrlBeanImpl) urlBean;
        PersistenceStructure ps = bean.getPersistenceStructure();
        // No stored structure: the URL string is parsed as an object URL and looked up through the
        // context.
        if (ps == null) {
            ClcObjectUrl url = (ClcObjectUrl) ClcUrlFactory.createClcUrl(bean.getUrl());
            ps = ClcUrlFactory.getPersistenceStructureFrom(context, url);
            // A missing or recycled structure gives null instead of an exception, so callers must
            // check for null.
            if (ps == null || PersistenceUtil.isRecycled(ps)) {
                return null;
            }
            return ps.getObject();
        }
        if (ps instanceof ClcObject) {
            // A ClcObject is replaced by its object holder, and the object is read through that
            // holder.
            ps = ((ClcObject) ps).getObjectHolder();
        }
        try {
            return ps.getObject();
        } catch (PersistenceExceptionUnchecked e) {
            throw new PersistenceException(ps.getName() + messages[0]);
        }
    }

}
