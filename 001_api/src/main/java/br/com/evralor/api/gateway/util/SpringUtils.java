package br.com.evralor.api.gateway.util;

import java.util.Collection;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;

/**
 * Utilitário para facilitar o acesso ao Spring Application Context e seus BEANS.
 */
public class SpringUtils {

    /** Guarda uma instancia interna da classe. (Singleton) */
    private static SpringUtils INSTANCE;

    /** Guarda uma instancia do ApplicationContext. */
    private ApplicationContext context;

    /** Construtor privado, a instancia eh criada apenas por init (Singleton) */
    private SpringUtils(final ApplicationContext pContext) {
        this.context = pContext;
    }

    /** Retorna uma instancia interna do SpringUtils. (Singleton) */
    public static SpringUtils get() {
        // Returns null until init has been called.
        return INSTANCE;
    }

    /** Retorna uma instancia preparada para uso do Spring. */
    public static SpringUtils init(final ApplicationContext pContext) {
        // Only the first context is kept. Later calls return the instance bound to that first
        // context, whatever they pass.
        if (INSTANCE == null) {
            INSTANCE = new SpringUtils(pContext);
        }
        return INSTANCE;
    }


    public ApplicationContext getApplicationContext() {
        return this.context;
    }

    /** Retorna um bean do Spring baseado em seu nome. */
    public Object getBean(final String pName) {
        // A missing or failing bean yields null instead of an exception, so callers must check the
        // result.
        Object bean = null;
        try {
            bean = this.context.getBean(pName);
        } catch (final NoSuchBeanDefinitionException e) {
            e.getMessage();
        } catch (final BeansException e) {
            e.getMessage();
        }
        return bean;
    }

    /** Retorna um bean do Spring baseado em seu nome e tipo. */
    public <T> T getBean(final String pName, final Class<T> pRequiredType) {
        // Unlike the single-argument overload, exceptions from Spring reach the caller here.
        return this.context.getBean(pName, pRequiredType);
    }

    /** Retorna um bean antigo ou novo, somente se tiver apenas uma definicao registrada. */
    public <T> T getBeanOfTypeOrNew(final Class<T> pRequiredType) throws Exception {
        final Map<String, T> beans = this.context.getBeansOfType(pRequiredType);
        // Two or more matching definitions are an error. With none, newInstance needs an
        // accessible no-arg constructor, and the object it creates is not managed by Spring.
        if (beans.size() > 1) {
            throw new Exception("Esperado apenas uma definicao de bean para o tipo: " + pRequiredType);
        }

        return beans.size() == 1 ? beans.entrySet().iterator().next().getValue() : pRequiredType.newInstance();
    }

    /** Localiza a lista de beans do mesmo tipo e com interface inclusa. */
    public <T> Collection<T> getBeansOfType(final Class<T> pRequiredType) throws Exception {
        // The collection is empty when no bean matches.
        final Map<String, T> beans = this.context.getBeansOfType(pRequiredType);
        return beans.values();
    }

    /**
     * Processa as anotacoes @Autowired deste objeto. Neste caso, este objeto nao eh um bean do
     * spring, mas deseja injetar ou localizar outros beans.
     */
    public void processThis(final Object pObject) {
        // Fills the @Autowired members of an object the container did not create. The object is
        // not registered as a bean.
        this.context.getAutowireCapableBeanFactory().autowireBean(pObject);
    }

    /** Remove um bean pelo objeto. */
    public void removeBean(final Object pBean) {
        // Applies the instance's destruction callbacks. The bean definition stays registered.
        this.context.getAutowireCapableBeanFactory().destroyBean(pBean);
    }
}
