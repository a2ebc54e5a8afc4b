/*
 * A lifecycle component that gives the hollyhock cache plugin access to Spring-managed cache
 * services. The constructor registers the instance once in the object registry, so classes such as
 * HollyhockCacheFactory can look it up by type. startup then fetches the DataLoaderManager and
 * AuroraDataLoaderFactory beans from the Spring application context. Both getters return null
 * until startup has run, unless the setters were used first.
 */
package aurora.plugin.hollyhock.cache;

import aurora.plugin.spring.SpringInstance;

import com.goinglink.hollyhock.cache.loader.DataLoaderManager;

import uncertain.core.ILifeCycle;
import uncertain.ocm.IObjectRegistry;

public class HollyhockCacheInstance implements ILifeCycle {

    private SpringInstance springInstance;
    private AuroraDataLoaderFactory dataLoaderFactory; // for registering and getting
                                                       // providers
    private DataLoaderManager dataLoaderManager;

    public HollyhockCacheInstance(IObjectRegistry registry, SpringInstance springInstance) {
        this.springInstance = springInstance;
        registry.registerInstanceOnce(HollyhockCacheInstance.class, this);
    }

    @Override
    public boolean startup() {
        // The Spring application context must be available by the time startup runs; both beans
        // are looked up by type alone.
        dataLoaderManager = springInstance.getApplicationContext().getBean(
                DataLoaderManager.class);
        dataLoaderFactory = springInstance.getApplicationContext().getBean(
                AuroraDataLoaderFactory.class);
        return true;
    }

    @Override
    public void shutdown() {
    }

    public SpringInstance getSpringInstance() {
        return springInstance;
    }

    public void setSpringInstance(SpringInstance springInstance) {
        this.springInstance = springInstance;
    }

    public AuroraDataLoaderFactory getDataLoaderFactory() {
        return dataLoaderFactory;
    }

    public void setDataLoaderFactory(AuroraDataLoaderFactory dataLoaderFactory) {
        this.dataLoaderFactory = dataLoaderFactory;
    }

    public DataLoaderManager getDataLoaderManager() {
        return dataLoaderManager;
    }

    public void setDataLoaderManager(DataLoaderManager dataLoaderManager) {
        this.dataLoaderManager = dataLoaderManager;
    }

}
