/*
 * Stand-in for the host's Spring plug-in: a real Spring ApplicationContext built from a classpath
 * config.
 */
package aurora.plugin.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringInstance {

    private final ApplicationContext applicationContext;

    public SpringInstance(String configLocation) {
        applicationContext = new ClassPathXmlApplicationContext(configLocation);
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
}
