/*
 * Builds a MockMvc web context that adds WebExceptionResolver to the MVC resolvers. For each
 * exception thrown by an Api handler, it checks the status and the JSON body {"msg","code"} the
 * resolver is expected to write. Message keys registered in the StaticMessageSource are expected
 * to be translated for permission and binding errors and left as they are otherwise. A second test
 * captures System.err to check that BusinessException is logged without a stack trace and other
 * exceptions with one. A third test checks ServletContextRealPathResolver against the mock servlet
 * context's base directory.
 */
package com.cz.framework.web;

import static org.junit.Assert.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

import javax.servlet.Filter;
import javax.validation.ConstraintViolationException;
import javax.validation.Validation;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.stereotype.Controller;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import com.cz.framework.exception.BusinessException;
import com.cz.framework.exception.ParaException;
import com.cz.framework.exception.PermissionException;
import com.cz.framework.exception.TimeoutException;
import com.cz.framework.valid.Enum;
import com.cz.framework.valid.EnumValidatorTest.Color;
import com.cz.framework.valid.Save;

public class WebExceptionResolverTest {

	public static class Form {
		@Enum(eClass = Color.class, eFiled = "code", groups = Save.class)
		private String color;

		public void setColor(String color) {
			this.color = color;
		}
	}

	@Controller
	public static class Api {
		@RequestMapping("/permission")
		public void permission() {
			throw new PermissionException("no_right");
		}

		@RequestMapping("/para")
		public void para() {
			throw new ParaException("bad_para");
		}

		@RequestMapping("/timeout")
		public void timeout() {
			throw new TimeoutException();
		}

		@RequestMapping("/business")
		public void business() {
			throw new BusinessException("biz");
		}

		@RequestMapping("/other")
		public void other() {
			throw new IllegalStateException("boom");
		}

		@RequestMapping("/violation")
		public void violation() {
			Form form = new Form();
			form.setColor("B");
			// Validating "B" against Color codes yields one enum_error violation, which is thrown
			// so the resolver handles a ConstraintViolationException.
			throw new ConstraintViolationException(Validation.buildDefaultValidatorFactory().getValidator().validate(form, Save.class));
		}

		@RequestMapping("/form")
		public void form(@Validated(Save.class) Form form) {
		}
	}

	@Configuration
	@EnableWebMvc
	public static class Config implements WebMvcConfigurer {
		@Override
		public void configureHandlerExceptionResolvers(List<HandlerExceptionResolver> resolvers) {
			// Added to the MVC resolver list so it receives exceptions thrown by Api handlers.
			resolvers.add(new WebExceptionResolver());
		}

		/**
		 * Only no_right and enum_error have English texts. Keys such as bad_para have none, so
		 * their responses show the key itself.
		 */
		@Bean
		public StaticMessageSource messageSource() {
			StaticMessageSource source = new StaticMessageSource();
			source.addMessage("no_right", Locale.ENGLISH, "No right");
			source.addMessage("enum_error", Locale.ENGLISH, "Not a color");
			return source;
		}

		@Bean
		public Api api() {
			return new Api();
		}

		/**
		 * Looked up in realPathComesFromTheServletContext to map a web path to a path on disk.
		 */
		@Bean
		public ServletContextRealPathResolver realPathResolver() {
			return new ServletContextRealPathResolver();
		}
	}

	private AnnotationConfigWebApplicationContext context;
	private MockMvc mvc;

	@Before
	public void setUp() {
		context = new AnnotationConfigWebApplicationContext();
		// Real paths resolve against the base path webapp through the file-system loader; for
		// example, /img/a.png becomes the absolute path of webapp/img/a.png.
		context.setServletContext(new MockServletContext("webapp", new FileSystemResourceLoader()));
		context.register(Config.class);
		context.refresh();
		// The resolver writes the response and returns null, so DispatcherServlet rethrows.
		Filter rethrown = (request, response, chain) -> {
			// Swallowing the exception lets perform() return the response the resolver has already
			// written, so the tests can read its status and body.
			try {
				chain.doFilter(request, response);
			} catch (Exception expected) {
			}
		};
		mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(rethrown).build();
	}

	private MockHttpServletResponse call(String url) throws Exception {
		// Every request carries the English locale, so lookups match the messages registered under
		// Locale.ENGLISH.
		return mvc.perform(get(url).locale(Locale.ENGLISH)).andReturn().getResponse();
	}

	private void assertError(String url, int status, String json) throws Exception {
		MockHttpServletResponse response = call(url);
		assertEquals(status, response.getStatus());
		assertEquals(json, response.getContentAsString());
	}

	@Test
	public void exceptionsBecomeJsonErrors() throws Exception {
		// A permission error gives 403 with no_right translated, and the code is the status as
		// text.
		assertError("/permission", 403, "{\"msg\":\"No right\",\"code\":\"403\"}");
		assertError("/para", 400, "{\"msg\":\"bad_para\",\"code\":\"400\"}");
		// TimeoutException carries no message, so the resolver's fixed text is expected, with a
		// null code.
		assertError("/timeout", 500, "{\"msg\":\"登录超时异常!\",\"code\":null}");
		// A constraint violation gives 400 with the untranslated message key and the code
		// params_error.
		assertError("/violation", 400, "{\"msg\":\"enum_error\",\"code\":\"params_error\"}");
		// A binding failure gives 500 with the translated enum_error text, and the key itself is
		// the code.
		assertError("/form?color=B", 500, "{\"msg\":\"Not a color\",\"code\":\"enum_error\"}");
		assertEquals(200, call("/form?color=R").getStatus());
	}

	@Test
	public void onlyBusinessErrorsAreLoggedWithoutStackTrace() throws Exception {
		// Keeps the real stderr so the finally block restores it even when an assertion fails.
		PrintStream err = System.err;
		ByteArrayOutputStream business = new ByteArrayOutputStream();
		ByteArrayOutputStream other = new ByteArrayOutputStream();
		try {
			// A separate buffer per request lets each log be checked on its own.
			System.setErr(new PrintStream(business, true));
			assertError("/business", 500, "{\"msg\":\"biz\",\"code\":null}");
			System.setErr(new PrintStream(other, true));
			assertError("/other", 500, "{\"msg\":\"网络连接超时\",\"code\":\"system_error\"}");
		} finally {
			System.setErr(err);
		}
		assertTrue(business.toString().contains("biz"));
		// Stack frames print as lines starting with a tab and "at", so their absence means only
		// the message was logged.
		assertFalse(business.toString().contains("\tat "));
		assertTrue(other.toString().contains("IllegalStateException: boom"));
		assertTrue(other.toString().contains("\tat "));
	}

	@Test
	public void realPathComesFromTheServletContext() {
		// The expected path is webapp/img/a.png made absolute against the working directory, which
		// matches the base path given to MockServletContext.
		assertEquals(new java.io.File("webapp/img/a.png").getAbsolutePath(),
				context.getBean(ServletContextRealPathResolver.class).get("/img/a.png"));
	}
}
